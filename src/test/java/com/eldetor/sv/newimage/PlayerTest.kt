package com.eldetor.sv.newimage

import app.net.ApiClient
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import io.flutter.embedding.engine.dart.DartMessenger
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

/** The drama player opened from the Dart side (issue 6) and the coin unlock of a locked episode in it (issue 7). */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        app = AppHarness().start()
    }

    @After
    fun tearDown() {
        app.stop()
    }

    private fun open(playId: Int, episode: Int): Pair<DartMessenger.Reply, VideoListPlayerActivity> {
        val reply = app.call("com.example/native", "openNativePage", mapOf("playId" to "$playId", "seriesId" to "${playId * 1000 + episode}",
            "token" to "t", "appVersion" to "1.0", "deepLink" to "", "lang" to "en_US", "userId" to "10001", "from" to "home", "enterLinkId" to ""))
        app.settleUi(5000)
        return reply to app.top as VideoListPlayerActivity
    }

    /** Taps the clickable element around the text that reads exactly `text`. */
    private fun tapExact(text: String) {
        var node = shownNodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        assertNotNull("no \"$text\" on screen: ${shownTexts()}", node)
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        app.settleUi()
    }

    @Test
    fun playsTheEpisodeAndReportsHistoryOnBack() {
        val (reply, activity) = open(101, 1)
        val player = AliPlayerFactory.getPlayers().last()
        assertEquals("101001", player.currentUid)
        assertNotNull(player.getUrl("101001"))
        assertEquals(IPlayer.started, player.playerStatus)

        player.advanceForTest(5000)
        app.settleUi(1000)
        assertEquals(5000L, activity.playerManager.state.getDurationState(0).value.durationPosition)
        assertEquals("pending", reply.status)

        app.back()
        app.settleUi()
        val history = runBlocking { ApiClient.apiService.getPlayHistory("101") }.data
        assertEquals(101001L, history?.seriesId)
        assertTrue("history time ${history?.historyTime}", (history?.historyTime ?: 0L) > 0L)

        // Back shows the server's exit popup (a recommendation); "Exit" cancels it and resumes, so the next back closes.
        assertTrue(activity.isFinishing.not())
        tapExact("Exit")
        assertEquals("pending", reply.status)
        app.back()
        assertTrue(activity.isFinishing || activity.isDestroyed)
        assertEquals("success", reply.status)
        assertTrue((reply.value as Map<*, *>).containsKey("back"))
    }

    @Test
    fun unlockNowSpendsCoinsAndPlaysTheLockedEpisode() {
        // Play 102: episodes 1-2 free, 25 coins an episode; the wallet's 20 bonus coins plus the 5 login bonus pay for one.
        runBlocking { ApiClient.apiService.loginGetBalance() }
        val before = AppServer.wallet().sum()
        assertTrue("wallet $before", before >= 25)
        val (_, activity) = open(102, 3)
        val texts = shownTexts().joinToString(" | ")
        assertTrue(texts, texts.contains("Unlock now EP.3") && texts.contains("Price") && texts.contains("25") && texts.contains("Balance"))
        assertTrue(texts, texts.contains("$before"))
        assertTrue(AliPlayerFactory.getPlayers().none { it.currentUid == "102003" && it.playerStatus == IPlayer.started })

        tapExact("Unlock now")
        app.settleUi(3000)
        assertEquals(before - 25, AppServer.wallet().sum())
        assertTrue(runBlocking { ApiClient.apiService.getUnlockStatus("102003") }.data?.ifUnlock == true)
        assertEquals(2, activity.playerManager.state.playIndex.intValue)
        val player = AliPlayerFactory.getPlayers().last()
        assertEquals("102003", player.currentUid)
        assertEquals(IPlayer.started, player.playerStatus)
    }
}
