/*
 * Drives the native ads channel as the Dart side would and checks what native code sends back.
 * Each test first drains the invocations left from app start, so `sentToDart` sees only its own
 * traffic. The tests then cover the rewarded, splash and native ad flows, the "native-ad-view"
 * platform view, the native-ad list page and the banner page. Every `call` goes through the
 * harness, which invokes the method and then settles the looper for about three seconds before
 * returning the reply.
 */
package com.eldetor.sv.newimage

import android.content.Intent
import android.view.View
import app.constants.AdType
import app.res.IdRes
import com.eldetor.sv.newimage.ui.AdActivity
import com.eldetor.sv.newimage.ui.NativeAdListActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ads channel `com.example/native-ads`, the "native-ad-view" platform view and the two ad pages. */
@RunWith(RobolectricTestRunner::class)
class AdsChannelTest : AppTest() {
    /**
     * Both the Dart-to-native calls and the `sentToDart` filter use this channel name, so a rename
     * on the native side must be made in both places.
     */
    private fun call(method: String, arguments: Any? = null) = app.call("com.example/native-ads", method, arguments)

    /** What native code invoked back on the ads channel since the last look, as "method arguments". */
    private fun sentToDart() = app.dart.takeInvocations().filter { it.channel == "com.example/native-ads" }.map { "${it.method} ${it.arguments}" }

    @Test
    fun rewardedAdLoadsShowsPaysAndIsReplaced() {
        // Throws away whatever native code sent while the app started. Otherwise the first
        // `sentToDart` would also list startup messages.
        app.dart.takeInvocations()
        assertEquals(false, call("isAdLoaded", mapOf("adType" to "JS")).value)
        call("loadRewardedAd", mapOf("adType" to "JS"))
        assertEquals(listOf("onAdLoaded {adType=JS}"), sentToDart())
        assertEquals(true, call("isAdLoaded", mapOf("adType" to "JS")).value)

        // A shown ad is watched to the end: Dart hears of the reward between shown and dismissed.
        call("showRewardedAd", mapOf("adType" to "JS", "customData" to "{}", "adPlacement" to "home"))
        // Builds the expected `adUnitId` from the same enum the app reads, so a changed unit id
        // does not break the dismissed-message check.
        val unit = AdType.JS.adUnitId
        assertEquals(
            listOf("onAdShowed {adType=JS}", "onUserEarnedReward {adType=JS, rewardAmount=1, rewardType=reward}",
                "onAdDismissed {adType=JS, adUnitId=$unit}"),
            sentToDart()
        )
        // The dismissed ad was replaced in the background.
        assertEquals(true, call("isAdLoaded", mapOf("adType" to "JS")).value)
    }

    @Test
    fun splashAdAnswersTrueOnlyAfterItIsDismissed() {
        app.dart.takeInvocations()
        call("loadSplashAd")
        assertEquals(listOf("onSplashAdLoaded null"), sentToDart())
        assertEquals(true, call("isSplashAdLoaded").value)
        // The call is invoked directly rather than through `call`, so the reply can be seen before
        // any settling. The reply stays "pending" until the splash ad is dismissed during
        // `settle`.
        val reply = app.dart.invoke("com.example/native-ads", "showSplashAd", null)
        assertEquals("pending", reply.status)
        app.settle()
        assertEquals("success", reply.status)
        assertEquals(true, reply.value)
        assertTrue(sentToDart().contains("onAdDismissed {adType=SPLASH, adUnitId=${AdType.SPLASH.adUnitId}}"))
    }

    @Test
    fun nativeAdIsSentToDartAndShownByTheNativeAdView() {
        app.dart.takeInvocations()
        call("loadNativeAd")
        // `takeInvocations` also drains every other channel. `single` fails if `onNativeAdLoaded`
        // arrived zero times or more than once.
        val loaded = app.dart.takeInvocations().single { it.method == "onNativeAdLoaded" }.arguments as Map<*, *>
        assertEquals(listOf("Test Ad", "This is a test ad.", "Learn more"), listOf(loaded["headline"], loaded["body"], loaded["callToAction"]))
        assertEquals(true, call("isNativeAdLoaded").value)

        // Creates the view with the next platform view id. The loaded ad's texts must then appear
        // on screen.
        app.view("native-ad-view")
        assertTrue(app.shownTexts().toString(), app.shownTexts().containsAll(listOf("Test Ad", "This is a test ad.", "Learn more")))

        call("destroyNativeAd")
        assertEquals(false, call("isNativeAdLoaded").value)
    }

    @Test
    fun nativeAdListMixesContentAndAdRows() {
        // The "extra_title" extra must come back as the page's visible title.
        app.main.startActivity(Intent(app.main, NativeAdListActivity::class.java).putExtra("extra_title", "Picks"))
        app.settle()
        assertTrue(app.shownTexts().toString(), app.shownTexts().containsAll(listOf("Picks", "内容标题 1", "内容标题 3")))
        // The first ad row lies below the first screen, so the list is scrolled before waiting for
        // the ad's text.
        app.scroll(600f)
        app.settleUntil { "Test Ad" in app.shownTexts() }
        assertTrue(app.shownTexts().toString(), app.shownTexts().containsAll(listOf("Test Ad", "Learn more")))
    }

    @Test
    fun adActivityShowsItsBanner() {
        app.main.startActivity(Intent(app.main, AdActivity::class.java))
        app.settle()
        // The banner must be a real `AdView` placed under the `IdRes.adView` id.
        assertTrue(app.top.findViewById<View>(IdRes.adView) is AdView)
    }
}
