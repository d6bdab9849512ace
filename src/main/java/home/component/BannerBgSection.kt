/*
 * Paints a full-width, 420 dp tall backdrop in the colour given as a hex string, fading from fully
 * opaque at the top to fully transparent at the bottom.
 */
package home.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import app.util.parseHexColor

@Composable
fun BannerBgSection(selectBannerColor: String) {
    // Both gradient stops use the same parsed colour and differ only in alpha, so the hue stays
    // constant while it fades.
    Box(
        modifier = Modifier
            .background(
                Brush.verticalGradient(
                    listOf(
                        selectBannerColor.parseHexColor().copy(alpha = 1f),
                        selectBannerColor.parseHexColor().copy(alpha = 0f),
                    )
                )
            )
            .fillMaxWidth()
            .height(420.dp)
    )
}
