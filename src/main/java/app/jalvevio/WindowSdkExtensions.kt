package app.jalvevio

import app.windowcore.ExtensionVersions

/**
 * Holds the version information of the available platform API extensions.
 */
abstract class WindowSdkExtensions {
    /**
     * Returns the version of the platform extension APIs that are implemented
     * by the device.
     */
    public val extensionVersion: Int = ExtensionVersions.currentVersion()

    companion object {
        // Provider applied to every instance made by createExtensions; the pass-through default
        // returns it unchanged.
        private var defaultProvider: WindowSdkExtensionsProvider = PassThroughExtensions

        /**
         * Returns the [WindowSdkExtensions] reference produced by the current provider.
         *
         * @return a [WindowSdkExtensions] instance
         */
        internal fun createExtensions(): WindowSdkExtensions {
            // Builds a fresh default instance on each call, whose extensionVersion is read when
            // constructed.
            return defaultProvider.provide(DefaultWindowSdkExtensions())
        }
    }

    /**
     * Default implementation of [WindowSdkExtensions] without any overrides.
     */
    internal class DefaultWindowSdkExtensions internal constructor() : WindowSdkExtensions()
}
