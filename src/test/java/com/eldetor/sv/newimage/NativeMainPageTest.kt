package com.eldetor.sv.newimage

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.net.ApiClient
import kotlinx.coroutines.runBlocking
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.eldetor.sv.newimage.ui.page.mine.chargePage.ChargeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.AppServer
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** The native main page: AppNavHost's default route, as ChargeActivity opens it without `page_raw`. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class NativeMainPageTest : AppTest() {
    /** The app's requests, as its HTTP log writes them ("--> GET <url>"). */
    private val requests = mutableListOf<String>()
    private val requestLog = object : Handler() {
        override fun publish(r: LogRecord) {
            r.message?.takeIf { it.startsWith("--> ") && !it.startsWith("--> END") }?.let { synchronized(requests) { requests += it } }
        }
        override fun flush() {}
        override fun close() {}
    }

    override fun beforeStart() {
        Logger.getLogger("").addHandler(requestLog)
    }

    @After
    fun removeRequestLog() {
        Logger.getLogger("").removeHandler(requestLog)
    }

    @Test
    fun chargeActivityWithoutPageRawShowsTheHomeFeed() {
        val home = Robolectric.buildActivity(ChargeActivity::class.java, Intent(app.main, ChargeActivity::class.java)).setup()
        // Tabs from app/type after the fixed first tab, theater sections from app/theater, the bottom bar.
        val feed = listOf("Recommended", "Popular", "Romance", "Revenge", "Play", "Trending now", "Love stories", "Home", "For You", "My list")
        app.settleUntil { app.shownTexts().containsAll(feed) }
        // Banners from app/banner: the list's first row is a pager with one page per banner.
        val list = { app.shownNodes().first { it.config.getOrNull(SemanticsProperties.CollectionInfo)?.columnCount == 1 } }
        app.settleUntil { list().children.firstOrNull()?.config?.getOrNull(SemanticsProperties.CollectionInfo)?.columnCount == 4 }
        // The style-one section shows each of its three plays, one row each, with no inner scroll.
        assertEquals(3, app.shownTexts().count { it == "Play" })

        // Pulling the list down reloads it.
        sent()
        drag(home.get(), 300f, 900f)
        app.settleUntil { sent().any { it.endsWith("app/theater") } }

        // The follow icon beside "Play" in the style-one section: the server records the follow, and the icon's state
        // flips, so a second tap unfollows.
        tapFollow()
        assertEquals(true, followed(102))
        tapFollow()
        assertEquals(false, followed(102))

        // A tab opens its category's page.
        app.tap("Romance")
        app.settleUntil { "More romance" in app.shownTexts() }
        home.pause().stop().destroy()
    }

    /** The first open finds the network down (each request fails after its retries): back on Home, the tabs come. */
    @Test
    fun homeTabsLoadOnReturnAfterAFailedFirstOpen() {
        AppServer.stop()
        app.start("ChargeActivity")
        var tries = 0
        app.settleUntil { tries += sent().count { it.endsWith("app/type") }; tries == 3 }
        AppServer.start()
        app.tap("For You")
        app.tap("Home")
        app.settleUntil { "Popular" in app.shownTexts() }
    }

    private fun followed(playId: Int) = runBlocking { ApiClient.apiService.getRecommendSeries() }.data!!.single { it.playId == playId }.ifTracked

    private fun tapFollow() {
        val play = app.shownNodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Play" } == true }
        var button: SemanticsNode = play
        while (SemanticsActions.OnClick !in button.config) button = button.parent!!
        val icon = button.parent!!.children.first { it.id != button.id && SemanticsActions.OnClick in it.config }
        icon.config[SemanticsActions.OnClick].action!!.invoke()
        app.settle()
    }

    private fun sent(): List<String> = synchronized(requests) { requests.toList().also { requests.clear() } }

    /** A finger drag on the activity's window from fromY to toY (pixels). */
    private fun drag(activity: android.app.Activity, fromY: Float, toY: Float) {
        val root = activity.window.decorView
        val t0 = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            val e = MotionEvent.obtain(t0, t0 + step * 16L, action, root.width / 2f, fromY + (toY - fromY) * step.coerceAtMost(20) / 20, 0)
            root.dispatchTouchEvent(e)
            e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..20) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 21)
        app.settle()
    }
}
