/*
 * Converts a #RRGGBB string into an opaque Compose Color, returning black otherwise.
 */
package app.util

import androidx.compose.ui.graphics.Color

fun String.parseHexColor(): Color {
    val colorPattern = Regex("^#[0-9A-Fa-f]{6}$")
    if (!matches(colorPattern)) return Color.Black

    return try {
        // 移除#号
        val hex = substring(1)
        // 补充Alpha通道（FF表示不透明）
        val colorLong = "FF$hex".toLong(16)
        Color(colorLong.toInt())
    } catch (e: Exception) {
        Color.Black
    }
}
