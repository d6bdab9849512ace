/*
 * Collects named string values, plus one int constant, as static fields. INSTANCE exposes seven of
 * them through getters.
 */
package app.theme;

public final class PrefKeys {
    /**
     * The class keeps the default public constructor, so other instances can exist, but the
     * getters read static fields and return the same values on any of them.
     */
    public static final PrefKeys INSTANCE = new PrefKeys();

    /**
     * These fields are not final, so any code can reassign them. The getters read them at call
     * time and return the current value.
     */
    public static String userInfoKey = "flutter.user_info";  // 用户信息
    public static String switchUserInfoKey = "switch_user_info";
    public static String baseInfoKey = "base_info";
    public static String languageKey = "flutter.language";
    public static String searchHistoryKey = "searchHistory";  // 搜索历史
    public static String browseHistoryKey = "browseHistory";  // 浏览历史

    public static String tokenKey = "flutter.token";
    public static String tokenTypeKey = "token_type";

    public static String isDebugKey = "isDebug";
    public static String deviceIdKey = "flutter.deviceId";

    public static String accountKey = "accout";  // 账号
    public static String passwordKey = "passworld";
    public static String addressInfoKey = "adressInfo";
    public static String productInfoKey = "productInfo";
    public static String deepLinkKey = "flutter.deepLink";
    public static String userAgentKey = "flutter.userAgent";

    public static String appVersionKey = "appVersion";
    public static String userPhoneKey = "user_phone";
    public static String isFirstLaunchKey = "isFirstLaunch";
    public static String isFirstTimeForYouKey = "isFirstTimeForYou";
    public static String hasAgreedToPrivacyKey = "hasAgreedToPrivacy";

    public static String isFirstDeepKey = "isFirstDeep";
    public static String userIdKey = "user_id";

    // 权益包
    public static String isBenefitPackageKey = "flutter.isBenefitPackageKey";
    public static String isRefreshBenefitPackageKey = "flutter.isRefreshBenefitPackage";

    /**
     * A static final int with a constant initializer is a compile-time constant. Callers inline
     * the 8, so they must be recompiled if it changes.
     */
    public static final int LIMIT = 8;
    public static String countryCodeKey = "googleService.countryCode";

    /**
     * The other keys have no getter and are read through the static fields directly.
     */
    public final String getUserInfoKey() {
        return userInfoKey;
    }

    public final String getLanguageKey() {
        return languageKey;
    }

    public final String getDeepLinkKey() {
        return deepLinkKey;
    }

    public final String getDeviceIdKey() {
        return deviceIdKey;
    }

    public final String getFirstTimeForYouKey() {
        return isFirstTimeForYouKey;
    }

    public final String getTokenKey() {
        return tokenKey;
    }

    public final String getCountryCodeKey() {
        return countryCodeKey;
    }
}
