/*
 * Hands Flutter a FrameLayout holding the ad that NativeAdSource has at creation time. The ad view
 * is built with the Medium layout of createNativeAdView and filled by bindNativeAd. The factory
 * makes a new view for each request and passes it only the context.
 */
package app.nativead

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import com.google.android.gms.ads.nativead.NativeAdView as GmsNativeAdView

/**
 * Factory of the "native-ad-view" platform view: it shows the native ad loaded through the
 * ads channel (NativeAdSource.getNativeAd()); empty when none is loaded.
 */
class NativeAdPlatformViewFactory(private val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return NativeAdPlatformView(context)
    }
}

class NativeAdPlatformView(context: Context) : PlatformView {
    private val container = FrameLayout(context)
    private var adView: GmsNativeAdView? = null

    init {
        // The ad is read once, here. With no ad, the container stays empty and nothing later fills
        // it.
        NativeAdSource.getNativeAd()?.let { ad ->
            adView = createNativeAdView(context, ImageSize.Medium).also { view ->
                bindNativeAd(view, ad)
                container.addView(view)
            }
        }
    }

    override fun getView(): View = container

    override fun dispose() {
        adView?.destroy()
        // Nulled after destroy so that a second dispose does not destroy the ad view again.
        adView = null
        container.removeAllViews()
    }
}
