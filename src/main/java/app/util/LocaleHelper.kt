/*
 * Turns stored language codes into Locale values and forwards activity language changes to
 * LocaleManager.
 */
package app.util

import android.app.Activity
import java.util.Locale

object LocaleHelper {

    /** "pt_BR" -> pt-BR, "en" -> en; null or blank -> null. */
    fun localeFor(lang: String?): Locale? {
        val parts = lang?.trim()?.split("_")?.map { it.trim() } ?: return null
        if (parts[0].isEmpty()) return null
        // Parts past the second are dropped, and an empty country as in "en_" falls back to the
        // language alone.
        return if (parts.size >= 2 && parts[1].isNotEmpty()) Locale(parts[0], parts[1]) else Locale(parts[0])
    }

    fun setLanguage(activity: Activity, lang: String) = LocaleManager.applyLanguage(activity, lang)
}
