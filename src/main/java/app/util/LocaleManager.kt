/*
 * The three alias methods all delegate to applyLanguage. It parses the code with LocaleHelper and,
 * only when that yields a locale, sets both the JVM default locale and the given context's
 * resource configuration.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.os.LocaleList
import java.util.Locale

/** Applies the app language ("xx" or "xx_YY", as the Flutter side stores it) to a context. */
object LocaleManager {

    fun setLanguage(context: Context, lang: String) = applyLanguage(context, lang)

    fun setLocale(context: Context, lang: String) = applyLanguage(context, lang)

    fun apply(activity: Activity, lang: String) = applyLanguage(activity, lang)

    fun applyLanguage(context: Context, lang: String?) {
        // A null, blank or unparseable code leaves the default locale and the resources unchanged.
        val locale = LocaleHelper.localeFor(lang) ?: return
        Locale.setDefault(locale)
        val res = context.resources
        val configuration = res.configuration
        configuration.setLocales(LocaleList(locale))
        // The deprecated call applies the new locale list together with the current display
        // metrics.
        @Suppress("DEPRECATION")
        res.updateConfiguration(configuration, res.displayMetrics)
    }
}
