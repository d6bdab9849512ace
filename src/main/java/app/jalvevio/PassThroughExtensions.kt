package app.jalvevio

/**
 * Returns the passed in [windowSdkExtensions].
 */
object PassThroughExtensions : WindowSdkExtensionsProvider {
    /**
     * Returns the same instance unchanged, so callers get default extensions.
     */
    override fun provide(windowSdkExtensions: WindowSdkExtensions): WindowSdkExtensions {
        return windowSdkExtensions
    }
}
