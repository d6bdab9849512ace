/*
 * Gathers small device lookups: the installed version name, a label for the active network
 * transport, and opening a store listing. The version and network lookups return a fallback string
 * instead of throwing when the information is missing.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri

/** App facts (version, network) and leaving the app for its store page. */
object AppNavigator {

    /**
     * Any exception, such as the package not being found, gives an empty string, as does a null
     * versionName.
     */
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getAppVersion(context: Context): String = getVersionName(context)

    /** "WIFI", "MOBILE", "ETHERNET", "OTHER" or "NONE". */
    fun networkType(context: Context): String {
        // No connectivity service, no active network or no capabilities for it all give "NONE".
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "NONE"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "NONE"
        // The checks run in order, so a network reporting both Wi-Fi and cellular transports is
        // labeled "WIFI".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }
    }

    /** Opens the store page of [packageName]: the Play Store app, else the web page. */
    fun openPackage(activity: Activity, packageName: String) {
        // If no app handles the market scheme, the same listing opens through its https URL; a
        // failure there is not caught.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    /**
     * Points at the calling app's own package.
     */
    fun goToStore(activity: Activity) = openPackage(activity, activity.packageName)
}
