package com.eldetor.sv.newimage

import android.os.Looper
import app.net.ApiClient
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import com.eldetor.sv.newimage.ui.widget.ads.WebViewAdActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Unlocking episodes by rewarded ads: the player's ad-unlock dialog, and the H5 reward page. */
@RunWith(RobolectricTestRunner::class)
class AdUnlockTest : AppTest() {
    private fun unlocked(episodeId: Long) = runBlocking { ApiClient.apiService.getUnlockStatus(episodeId.toString()) }.data?.ifUnlock == true

    private fun completedAds() = runBlocking { ApiClient.apiService.getUnlockAdConfig() }.data?.completedAdsCount

    @Test
    fun rewardedAdsFromThePaywallUnlockTheEpisodeByTheConfigsRule() {
        // Episode 4 of play 101 costs 30 coins and the wallet has 20: the paywall opens, with its ad entry.
        app.call("com.example/native", "openNativePage",
            mapOf("playId" to "101", "seriesId" to "101004", "lang" to "en", "userId" to "10001", "from" to "home", "enterLinkId" to ""))
        app.settleUntil { "Watch 2 more ads to unlock" in app.shownTexts() }
        val player = app.top as VideoListPlayerActivity
        app.tap("Watch 2 more ads to unlock")
        app.settleUntil { app.shownTexts().any { it.startsWith("Watch ads to unlock") } }

        // The config asks for 2 rewarded ads per episode: the server counts each watched ad (SSV) and unlocks on the second.
        app.tap("Watch ads to unlock")
        assertEquals(1, completedAds())
        assertEquals(false, unlocked(101004))
        app.tap("Watch ads to unlock")
        assertTrue(unlocked(101004))
        // The player re-reads the unlock and plays the episode.
        app.settleUntil { AliPlayerFactory.getPlayers().lastOrNull()?.playerStatus == IPlayer.started }
        assertEquals(3, player.playerManager.state.playIndex.intValue)
        assertEquals(IPlayer.started, AliPlayerFactory.getPlayers().last().playerStatus)
        assertTrue(app.shownTexts().none { it.startsWith("Watch ads to unlock") })
    }

    @Test
    fun thePlayersRewardPopupClosesOnceItsAdsAreWatchedAndTheUnlockedEpisodePlays() {
        // Episode 3 of play 101 is its last free one: at its end the server's reward popup asks for 2 ads.
        app.call("com.example/native", "openNativePage",
            mapOf("playId" to "101", "seriesId" to "101003", "lang" to "en", "userId" to "10001", "from" to "home", "enterLinkId" to ""))
        app.settleUntil { AliPlayerFactory.getPlayers().lastOrNull()?.playerStatus == IPlayer.started }
        AliPlayerFactory.getPlayers().last().advanceForTest(96_000)
        val popup = "Watch ads to unlock(0/2)"
        app.settleUntil { popup in app.shownTexts() }
        val popupAds = { runBlocking { ApiClient.apiService.getPopupAdStatus(3) }.data!!.completedAdsCount }
        // The first tap finds no ad loaded yet; each later one is watched, and the second unlocks episode 4.
        app.tap(popup)
        app.tap(popup)
        assertEquals(1, popupAds())
        assertTrue(popup in app.shownTexts())
        app.tap(popup)
        assertEquals(2, popupAds())
        assertTrue(unlocked(101004))
        app.settleUntil { AliPlayerFactory.getPlayers().last().let { it.currentUid == "101004" && it.playerStatus == IPlayer.started } }
        assertTrue(app.shownTexts().toString(), popup !in app.shownTexts())
    }

    /** Runs the looper at the wall clock's pace, as a device does (the server times the H5 ad by the wall clock). */
    private fun watchFor(millis: Long) {
        var last = System.currentTimeMillis()
        val end = last + millis
        while (last < end) {
            Thread.sleep(50)
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
        }
    }

    @Test
    fun h5AdPageCountsDownAndTheServerCountsTheReward() {
        app.dart.takeInvocations()
        // Dart knows no episode here (seriesId null), and a second tap asks again before the page opens.
        val ad = mapOf("adType" to "H5", "customData" to """{"playId":"101","seriesId":null,"duration":15}""", "adPlacement" to "home")
        app.dart.invoke("com.example/native-ads", "showRewardedAd", ad)
        app.call("com.example/native-ads", "showRewardedAd", ad)
        app.settleUntil { app.top is WebViewAdActivity }
        val page = app.top as WebViewAdActivity
        val uuid = page.intent.getStringExtra(WebViewAdActivity.EXTRA_WEBVIEW_AD_UUID)!!
        val web = page.viewModel.state.webView!!
        assertTrue(shadowOf(web).lastLoadedUrl, uuid.isNotBlank() && shadowOf(web).lastLoadedUrl.contains("uuid=$uuid"))

        // The page finished loading: the 15 s countdown runs, then the page asks the server about the uuid.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        val h5 = page.viewModel.state
        watchFor(18_000)
        app.settleUntil { h5.rewardReady }
        assertTrue("the server did not grant the H5 reward", h5.serverUnlocked)
        assertEquals(1, completedAds())
        app.tap("Claim")
        assertTrue(app.top is MainActivity)
        assertEquals(listOf("onAdShowed {adType=H5}", "onAdDismissed {adType=H5, adUnitId=h5}"),
            app.dart.takeInvocations().filter { it.channel == "com.example/native-ads" }.map { "${it.method} ${it.arguments}" })
    }
}
