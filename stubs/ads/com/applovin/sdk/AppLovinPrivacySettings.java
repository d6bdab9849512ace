// Stand-in for com.applovin.sdk.AppLovinPrivacySettings (AppLovin SDK): keeps the privacy flags.
package com.applovin.sdk;

/**
 * Keeps the flags only in static fields, and its calls take no Context, unlike AppLovin's.
 */
public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean doNotSell;

    public static void setHasUserConsent(boolean consent) {
        hasUserConsent = consent;
    }

    public static boolean hasUserConsent() {
        return hasUserConsent;
    }

    public static void setDoNotSell(boolean value) {
        doNotSell = value;
    }

    public static boolean isDoNotSell() {
        return doNotSell;
    }
}
