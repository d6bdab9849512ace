package app.nativead

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView as GmsNativeAdView

/**
 * Draws a loaded native ad; nothing while the load is pending or came back empty.
 */
@Composable
fun NativeAdView(
    adLoadResult: AdLoadResult,
    imageSize: ImageSize,
    modifier: Modifier = Modifier,
) {
    val ad = (adLoadResult as? AdLoadResult.Success)?.ad ?: return
    AndroidView(
        factory = { context -> createNativeAdView(context, imageSize) },
        update = { view -> bindNativeAd(view, ad) },
        modifier = modifier
    )
}

/**
 * Loads one native ad for the scene (ad placement) when first composed and returns the result,
 * which changes from Pending to Success or Empty.
 */
@Composable
fun rememberNativeAdState(sceneId: String): AdLoadResult {
    val result = remember(sceneId) { mutableStateOf<AdLoadResult>(AdLoadResult.Pending) }
    LaunchedEffect(sceneId) {
        NativeAdSource.loadNativeAd(
            adPlacement = sceneId,
            onAdLoaded = { ad -> result.value = AdLoadResult.Success(ad) },
            onAdFailedToLoad = { result.value = AdLoadResult.Empty }
        )
    }
    return result.value
}

/**
 * An ad row of a content list: loads its own native ad and draws it.
 */
@Composable
fun NativeAdListItem(
    modifier: Modifier = Modifier,
    imageSize: ImageSize? = null,
) {
    NativeAdView(
        adLoadResult = rememberNativeAdState(sceneId = "native_list"),
        imageSize = imageSize ?: ImageSize.Medium,
        modifier = modifier
    )
}

/**
 * The SDK's ad view with icon, headline and call to action; Medium adds the body, Large also the
 * main media.
 */
internal fun createNativeAdView(context: Context, imageSize: ImageSize): GmsNativeAdView {
    val density = context.resources.displayMetrics.density
    fun dp(value: Int) = (value * density).toInt()
    val adView = GmsNativeAdView(context)
    val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(dp(8), dp(8), dp(8), dp(8))
        setBackgroundColor(0xFF1A1A1A.toInt())
    }
    val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }
    val iconSize = if (imageSize == ImageSize.Small) dp(32) else dp(48)
    val icon = ImageView(context)
    val headline = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 14f
        maxLines = 2
        setPadding(dp(8), 0, dp(8), 0)
    }
    val callToAction = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 12f
        setPadding(dp(10), dp(4), dp(10), dp(4))
        setBackgroundColor(0xFFF83D51.toInt())
    }
    row.addView(icon, LinearLayout.LayoutParams(iconSize, iconSize))
    row.addView(headline, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    row.addView(callToAction)
    column.addView(row)
    adView.headlineView = headline
    adView.iconView = icon
    adView.callToActionView = callToAction
    if (imageSize != ImageSize.Small) {
        val body = TextView(context).apply {
            setTextColor(Color.LTGRAY)
            textSize = 12f
            maxLines = 2
            setPadding(0, dp(6), 0, 0)
        }
        column.addView(body)
        adView.bodyView = body
    }
    if (imageSize == ImageSize.Large) {
        val media = MediaView(context)
        column.addView(media, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(160)))
        adView.mediaView = media
    }
    adView.addView(column)
    return adView
}

/**
 * Fills the views with the ad's assets and registers the ad with the view.
 */
internal fun bindNativeAd(adView: GmsNativeAdView, ad: NativeAd) {
    (adView.headlineView as? TextView)?.text = ad.headline
    (adView.bodyView as? TextView)?.text = ad.body
    (adView.callToActionView as? TextView)?.text = ad.callToAction
    (adView.iconView as? ImageView)?.let { view ->
        ad.icon?.uri?.let { uri -> Glide.with(view.context.applicationContext).load(uri).into(view) }
    }
    ad.mediaContent?.let { content -> adView.mediaView?.mediaContent = content }
    adView.setNativeAd(ad)
}
