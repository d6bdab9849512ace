/*
 * Checks the rating web page that Dart opens with openRatingActivity on com.example/native:
 * RatingWebActivity comes on top, and its WebView loads the given URL with the app's identity
 * added as query parameters. It also checks the page's "Android" JS bridge and the Back key.
 * beforeStart seeds the Flutter preferences, and openPage sends a session id, opens the page and
 * finds its WebView, which both tests then use.
 */
package com.eldetor.sv.newimage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.net.ApiClient
import app.rating.RatingWebLogic
import com.eldetor.sv.newimage.ui.page.ratingActivity.RatingWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** `openRatingActivity` on `com.example/native` and the rating web page it starts. */
@RunWith(RobolectricTestRunner::class)
class RatingPageTest : AppTest() {
    /**
     * The token and device id stored here come back as the token and deviceId query parameters
     * checked in the first test.
     */
    override fun beforeStart() {
        // What the Dart side stores in its preferences before it opens the page.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("FlutterSharedPreferences", 0).edit()
            .putString("flutter.deviceId", "dev-7").putString("flutter.token", "tok-7").commit()
    }

    private fun openPage(): WebView {
        // The session id is sent before the page opens, so that it can appear as the sessionId
        // parameter of the loaded URL.
        app.call("com.example/native", "SessionId", mapOf("sessionId" to "s-7"))
        val reply = app.call("com.example/native", "openRatingActivity",
            mapOf("activityUrl" to "https://act.example/score", "activityId" to "7", "activityName" to "x"))
        assertEquals("success", reply.status)
        assertEquals(true, reply.value)
        // The top activity's toString is the failure message, so a failing run shows which
        // activity opened instead.
        assertTrue(app.top.toString(), app.top is RatingWebActivity)
        return webView(app.top.window.decorView)!!
    }

    /**
     * Searches depth-first and returns the first WebView under the view, or null when the tree
     * holds none.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun openRatingActivityLoadsTheUrlWithTheAppQuery() {
        // lastLoadedUrl is the URL that Robolectric recorded for the WebView's most recent load.
        val url = Uri.parse(shadowOf(openPage()).lastLoadedUrl)
        assertEquals("act.example", url.host)
        val expected = mapOf("appVersion" to ApiClient.appVersion.orEmpty(), "token" to "tok-7", "lang" to ApiClient.locale,
            "deviceSys" to "1", "model" to Build.MODEL, "sessionId" to "s-7", "deviceId" to "dev-7",
            "activityName" to "x", "activityId" to "7")
        // Each expected parameter is asserted on its own, with its name as the message; the test
        // does not look at any other parameters.
        expected.forEach { (name, value) -> assertEquals(name, value, url.getQueryParameter(name)) }
    }

    @Test
    fun jsBridgeOpensTheStoreAndBackGoesThroughTheWebHistoryFirst() {
        val web = openPage()
        (shadowOf(web).getJavascriptInterface("Android") as RatingWebLogic.JsBridge).jumpToStore()
        // Idles the main looper so that any work posted by the bridge call runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(app.top).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link is built from the top activity's own package name.
        assertEquals("market://details?id=${app.top.packageName}", store.dataString)

        // The page followed a link: two entries in the web history.
        shadowOf(web).pushEntryToHistory(shadowOf(web).lastLoadedUrl)
        shadowOf(web).pushEntryToHistory("https://act.example/score/rules")
        app.back()
        // With two history entries, the first Back makes the WebView go back exactly once and
        // leaves the rating page open.
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertTrue(app.top is RatingWebActivity)
        // The second Back leaves the page and returns to MainActivity.
        app.back()
        assertTrue(app.top.toString(), app.top is MainActivity)
    }
}
