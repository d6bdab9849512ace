package app.nativead

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Result of one native ad load: Pending while it runs, then Success with the ad or Empty.
 */
sealed class AdLoadResult {
    data object Pending : AdLoadResult()
    data class Success(val ad: NativeAd) : AdLoadResult()
    data object Empty : AdLoadResult()
}
