package app.windowcore

import androidx.window.WindowSdkExtensions

/**
 * The vendor API level of the device's window extensions, as androidx.window reports it
 * (0 when the device has none).
 */
object ExtensionVersions {
    fun currentVersion(): Int = WindowSdkExtensions.getInstance().extensionVersion
}
