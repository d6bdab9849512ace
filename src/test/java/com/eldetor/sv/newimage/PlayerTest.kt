/*
 * Drives the drama player from openNativePage. It covers episode changes by scrolling and at an
 * episode's end, history upload and the exit popup on back, leaving while offline, the control
 * buttons, resuming from history, pausing when the app goes to the background, and unlocking a
 * paid episode with coins. Each test opens a series through the native channel and waits until the
 * newest player reports started before acting on it.
 */
package com.eldetor.sv.newimage

import android.content.Intent
import app.net.ApiClient
import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.eldetor.sv.newimage.models.videoPlayer.HistoryTime
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import com.eldetor.sv.newimage.models.order.request.CreateAndroidOrderRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

/** The drama player and its coin unlock, opened from the Dart side through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest : AppTest() {
    /**
     * Always the most recently created player, so it follows the player that is current after an
     * episode change.
     */
    private fun player(): AliListPlayer = AliPlayerFactory.getPlayers().last()

    /**
     * By default the play id is the series id's first three characters, so "104001" opens play
     * 104.
     */
    private fun open(seriesId: String, playId: String = seriesId.take(3)) = app.call("com.example/native", "openNativePage",
        mapOf("playId" to playId, "seriesId" to seriesId, "lang" to "en", "userId" to "10001", "from" to "home", "enterLinkId" to ""))

    @Test
    fun episodesPlayInTurnAndBackReportsHistoryAsksForTheExitPopupAndCloses() {
        // Play 104 has 4 free episodes of 60 s.
        val reply = open("104001")
        app.settleUntil { AliPlayerFactory.getPlayers().lastOrNull()?.playerStatus == IPlayer.started }
        assertTrue(app.top is VideoListPlayerActivity)
        assertEquals("104001", player().currentUid)

        // Scrolling by one full window height moves the list to the next episode.
        app.scroll(app.top.window.decorView.height.toFloat())
        app.settleUntil { player().currentUid == "104002" && player().playerStatus == IPlayer.started }
        assertEquals("104002" to IPlayer.started, player().currentUid to player().playerStatus)

        // At an episode's end the next one plays; the server's "before payment" popup shows over it.
        player().advanceForTest(61_000)
        app.settleUntil { player().currentUid == "104003" && player().playerStatus == IPlayer.started }
        assertEquals("104003", player().currentUid)
        // Closes the popup shown over 104003, then plays 20 s so that the history holds 20 000 ms.
        app.tap("ic_close_circle")
        player().advanceForTest(20_000)

        // Back: the history reaches the server and its exit popup shows; after "Exit" a second back closes.
        app.back()
        // The uploaded history names episode 104003 at 20 000 ms, and "You may like" belongs to
        // the exit popup.
        val history = runBlocking { ApiClient.apiService.getPlayHistory("104") }.data!!
        assertEquals(104003L to 20_000L, history.seriesId to history.historyTime)
        assertTrue(app.shownTexts().toString(), "You may like" in app.shownTexts())
        app.tap("Exit")
        assertTrue(app.top is VideoListPlayerActivity)
        app.back()
        assertTrue(app.top is MainActivity)
        // On this exit path the openNativePage reply is a map whose back entry is false, and every
        // player has been released.
        assertEquals(false, (reply.value as Map<*, *>)["back"])
        assertTrue(AliPlayerFactory.getPlayers().isEmpty())
    }

    @Test
    fun offlineTheExitPopupsExitAndBackStillLeaveThePlayer() {
        open("104001")
        app.settleUntil { AliPlayerFactory.getPlayers().lastOrNull()?.playerStatus == IPlayer.started }
        app.back()
        assertTrue(app.shownTexts().toString(), "You may like" in app.shownTexts())
        // The server stops only after the popup is on screen, so Exit and the back that follows
        // must work while every request fails.
        AppServer.stop() // the network goes away: each request fails after its retries
        app.tap("Exit")
        app.settleUntil { "You may like" !in app.shownTexts() }
        app.back()
        app.settleUntil { app.top is MainActivity }
    }

    @Test
    fun theControlsFollowChooseAnEpisodeAndShareThePlaysLink() {
        open("101001")
        app.settleUntil { AliPlayerFactory.getPlayers().lastOrNull()?.playerStatus == IPlayer.started }
        app.showPlayerControls()
        // "1.5k" is play 101's 1520 followers in short form. Tapping it follows the play, which
        // the server then reports as tracked.
        app.tap("1.5k") // play 101's 1520 followers
        assertEquals(true, runBlocking { ApiClient.apiService.getRecommendSeries() }.data!!.single { it.playId == 101 }.ifTracked)

        app.showPlayerControls()
        // The episode-list and share buttons are found by their Chinese labels, and "2" picks
        // episode 2 from the list.
        app.tap("选集")
        app.tap("2")
        app.settleUntil { player().currentUid == "101002" && player().playerStatus == IPlayer.started }
        assertEquals("101002", player().currentUid)

        app.showPlayerControls()
        app.tap("分享")
        // Sharing sends a chooser intent whose EXTRA_INTENT carries the text. That text must
        // contain the server's link id for play 101.
        val shared = app.external.single().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.contains("linkId=L101A")) // the server's placement for play 101
    }

    @Test
    fun withoutAnEpisodeThePlayResumesWhereTheHistoryLeftIt() {
        // History is stored at 42 s of 104002. Opening with an empty series id then resumes that
        // episode at that position.
        runBlocking { ApiClient.apiService.putHistory(HistoryTime(historyTime = 42_000, playId = 104, seriesId = 104002, userId = 10001)) }
        open(seriesId = "", playId = "104")
        app.settleUntil { AliPlayerFactory.getPlayers().lastOrNull()?.playerStatus == IPlayer.started }
        assertEquals("104002", player().currentUid)
        assertEquals(42_000L, player().currentPosition)
    }

    @Test
    fun leavingTheAppPausesThePlayerAndComingBackPlaysOn() {
        open("104001")
        app.settleUntil { AliPlayerFactory.getPlayers().lastOrNull()?.playerStatus == IPlayer.started }
        app.home()
        // Sending the app home pauses the player, and resuming starts it again.
        assertEquals(IPlayer.paused, player().playerStatus)
        app.resume()
        assertEquals(IPlayer.started, player().playerStatus)
    }

    @Test
    fun aLockedEpisodeWithEnoughCoinsUnlocksFromTheDialogAndPlays() {
        // A paid 100-coin pack: with the 20 bonus coins the wallet holds 120; episode 4 of play 101 costs 30.
        val order = runBlocking {
            // Marking goods 2's order paid adds 100 coins to the 20 bonus coins. The dialog then
            // shows 30, 100 and "20 " (with the trailing space as rendered), and unlocking leaves
            // 120 - 30 = 90.
            ApiClient.apiService.createAndroidOrder(CreateAndroidOrderRequest(countryCode = "US", goodsId = 2, scene = "test",
                hasTp = 0, pLinkType = 0, payConfig = ""))
        }.data!!
        AppServer.markOrderPaid(order.orderId!!.toLong())
        open("101004")
        app.settleUntil { "Unlock now" in app.shownTexts() }
        assertTrue(app.shownTexts().toString(), app.shownTexts().containsAll(listOf("30", "100", "20 ")))
        app.tap("Unlock now")
        app.settleUntil { player().currentUid == "101004" && player().playerStatus == IPlayer.started }
        assertEquals(90L, AppServer.wallet().sum())
        assertTrue("Unlock now" !in app.shownTexts())
        assertEquals(IPlayer.started, player().playerStatus)
    }
}
