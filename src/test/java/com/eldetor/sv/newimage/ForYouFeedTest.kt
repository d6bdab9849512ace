/*
 * Creates the For You feed platform view and drives it the way a user and the Dart side would.
 * `setAnswer("-tabIndex", …)` decides which tab the feed believes is showing. The tests use
 * swipes, taps and calls on the feed's method channel, then check the list player from
 * `AliPlayerFactory` and the shared `talroNo.state`. The first test also disposes the view and
 * checks that the player and any new "Timer-" threads are gone.
 */
package com.eldetor.sv.newimage

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.net.ApiClient
import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talroNo.ForYouVideoView

/** The For You feed platform view, created from the Dart side through MainActivity's factory. */
@RunWith(RobolectricTestRunner::class)
class ForYouFeedTest : AppTest() {
    /**
     * The feed's method channel. Each method name starts with a dash.
     */
    private val channel = "com.native_view.ForYouVideoListState/Methods"

    /**
     * `single` fails unless exactly one player exists, which holds only while the feed is the one
     * player owner.
     */
    private fun player(): AliListPlayer = AliPlayerFactory.getPlayers().single()

    /** A finger drag up over the view, as a swipe to the next page. */
    private fun swipeUp(view: View) {
        // The drag runs down the horizontal middle of the view.
        val x = view.width / 2f
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int, y: Float) {
            // Every event shares the down time `start`, so they form one gesture. Event times are
            // 16 ms apart, for example step 10 at start + 160.
            val event = MotionEvent.obtain(start, start + step * 16L, action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
            // `settle(0)` still runs one 50 ms looper step, because its loop checks the time only
            // after the first pass.
            app.settle(0)
        }
        send(MotionEvent.ACTION_DOWN, 0, view.height * 0.8f)
        // y goes from 0.8 of the height down by 6% per move, reaching 0.2 at step 10. The up event
        // ends at that same point.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step, view.height * (0.8f - 0.06f * step))
        send(MotionEvent.ACTION_UP, 11, view.height * 0.2f)
        app.settle()
    }

    @Test
    fun feedPlaysOnTheForYouTabSwipesPausesRefreshesAndReleasesThePlayer() {
        // `java.util.Timer` names its threads "Timer-N". Threads present before the view is
        // created are excluded later, so only timers the feed starts count.
        val timers = { Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") } }
        val timersBefore = timers()
        // Answers the feed's tab query with 1, the For You tab. `feedDoesNotPlayOnAnotherTab`
        // answers 0 instead.
        app.dart.setAnswer("-tabIndex", 1)
        val feed = app.view(ForYouVideoView.VIEW_TYPE, mapOf("lang" to "en_US", "sessionId" to "s-1", "userId" to "10001"))
        app.settleUntil { AliPlayerFactory.getPlayers().firstOrNull()?.playerStatus == IPlayer.started }
        // Recommended: the most followed unseen play first (103), then 101.
        assertTrue(app.shownTexts().toString(), app.shownTexts().contains("Rise of the Forgotten King"))
        // The first page is play 103.
        assertEquals("103001", player().currentUid)
        assertEquals(IPlayer.started, player().playerStatus)

        swipeUp(feed.view)
        assertEquals("101001", player().currentUid)
        assertEquals(IPlayer.started, player().playerStatus)

        assertEquals(true, app.call(channel, "-pauseVideo").value)
        assertEquals(IPlayer.paused, player().playerStatus)
        assertEquals(true, app.call(channel, "-startVideo").value)
        assertEquals(IPlayer.started, player().playerStatus)

        // A refresh replaces the pages' cover flags, one a page.
        assertEquals(true, app.call(channel, "-refreshCommand", hashMapOf("lang" to "en_US")).value)
        // There must be one cover flag for each page after the refresh.
        assertEquals(talroNo.state.seriesStates.size, talroNo.state.coverVisible.size)

        // 1 is the id the harness gave the first view it created in this test.
        app.main.flutterEngine!!.platformViewsController.disposeView(1)
        app.settle()
        assertEquals(emptyList<AliListPlayer>(), AliPlayerFactory.getPlayers())
        // Subtracting the earlier set leaves only timer threads started since then. None may
        // remain after disposal.
        assertEquals(emptyList<Thread>(), timers() - timersBefore.toSet()) // the controls' hide timer ends too
    }

    @Test
    fun followIsRecordedByTheServerAndShownOnThePageAndEachShareOpensTheSheet() {
        app.dart.setAnswer("-tabIndex", 1)
        app.view(ForYouVideoView.VIEW_TYPE, mapOf("lang" to "en_US"))
        app.settleUntil { "1.5k" in app.shownTexts() }
        // Following play 101 (second page, 1520 followers): the server records it and the page shows it followed.
        app.tap("1.5k")
        // Index 1 is the second page, play 101.
        val series = talroNo.state.seriesStates[1].value
        // 1520 followers plus this follow gives 1521.
        assertEquals(true to 1521L, series.ifTracked to series.playTrackNum)
        // Asks the server directly to confirm it stored the follow, not just the page.
        val recommended = runBlocking { ApiClient.apiService.getRecommendSeries() }.data!!
        assertEquals(true, recommended.single { it.playId == 101 }.ifTracked)

        // Each share opens the share sheet with the first page's link.
        app.tap("Share")
        app.tap("Share")
        // Intents without a component are collected in `external`. Each share sheet wraps the text
        // intent in `EXTRA_INTENT`.
        val shared = app.takeExternal().map { it.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT) }
        assertEquals(List(2) { "https://www.dramaland.example/landing/?linkId=L103A&formApp=1" }, shared)
    }

    @Test
    fun listOpensThePlayerWhoseFollowTheFeedShowsOnReturn() {
        app.dart.setAnswer("-tabIndex", 1)
        app.view(ForYouVideoView.VIEW_TYPE, mapOf("lang" to "en_US", "userId" to "10001"))
        app.settleUntil { "List" in app.shownTexts() }
        app.tap("List")
        app.settleUntil { app.top is VideoListPlayerActivity && AliPlayerFactory.getPlayers().last().playerStatus == IPlayer.started }
        // The feed's player still exists, so the newly opened activity's player is the last in the
        // list.
        assertEquals("103001", AliPlayerFactory.getPlayers().last().currentUid)

        // Following in the player (play 103, 2310 followers), then leaving it past its exit popup.
        app.showPlayerControls()
        app.tap("2.3k")
        // This back press brings up the exit popup, which "Exit" then dismisses.
        app.back()
        app.tap("Exit")
        app.back()
        assertTrue(app.top is MainActivity)
        // Index 0 is play 103, followed inside the player.
        assertEquals(true, talroNo.state.seriesStates[0].value.ifTracked)
    }

    @Test
    fun feedDoesNotPlayOnAnotherTab() {
        app.dart.setAnswer("-tabIndex", 0)
        app.view(ForYouVideoView.VIEW_TYPE, mapOf("lang" to "en_US"))
        // Waits only until a video is assigned, because on this tab the player is expected never
        // to start.
        app.settleUntil { AliPlayerFactory.getPlayers().firstOrNull()?.currentUid != null }
        assertEquals("103001", player().currentUid)
        assertTrue(player().playerStatus != IPlayer.started)
        // `-startVideo` must not start playback while another tab is shown.
        app.call(channel, "-startVideo")
        assertTrue(player().playerStatus != IPlayer.started)
    }
}
