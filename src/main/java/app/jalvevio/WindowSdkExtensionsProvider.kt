package app.jalvevio

/**
 * Supplies the [WindowSdkExtensions] that [WindowSdkExtensions.createExtensions] hands out; it may
 * return the given default or a replacement.
 */
interface WindowSdkExtensionsProvider {
    fun provide(windowSdkExtensions: WindowSdkExtensions): WindowSdkExtensions
}
