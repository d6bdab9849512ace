package app.constants

/**
 * Ad kinds. value is the name the Dart side sends ("JS", "SPLASH", ...); typeCode and typeName go
 * into the ad events; adUnitId is the AdMob unit (Google's published test units).
 */
enum class AdType(val value: String, val typeCode: Int, val typeName: String, val adUnitId: String) {
    JS("JS", 1, "rewarded", "ca-app-pub-3940256099942544/5224354917"),
    JSPOP("JSPOP", 2, "rewarded_popup", "ca-app-pub-3940256099942544/5224354917"),
    QD("QD", 3, "rewarded_check_in", "ca-app-pub-3940256099942544/5224354917"),
    H5("H5", 4, "h5", "h5"),
    FEED("FEED", 5, "native", "ca-app-pub-3940256099942544/2247696110"),
    SPLASH("SPLASH", 6, "app_open", "ca-app-pub-3940256099942544/9257395921");

    val unitId: String get() = adUnitId
    val code: Int get() = typeCode
    val typeId: Int get() = typeCode
    val label: String get() = typeName
    val typeSource: String get() = if (this == H5) "h5" else "admob"

    companion object {
        /** Unknown or null names give JS. */
        fun fromString(value: String?): AdType =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: JS
    }
}
