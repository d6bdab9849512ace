package com.eldetor.sv.newimage

import app.net.ApiClient
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Unlocking a locked episode in the player by rewarded ads (issue 8). */
@RunWith(RobolectricTestRunner::class)
class AdUnlockTest {
    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        app = AppHarness().start()
    }

    @After
    fun tearDown() {
        app.stop()
    }

    /** Opens the player from the Dart side on episode 4 of play 101 (3 free episodes, 30 coins each; the wallet has 20). */
    private fun openLockedEpisode(): VideoListPlayerActivity {
        app.call("com.example/native", "openNativePage",
            mapOf("playId" to "101", "seriesId" to "101004", "lang" to "en", "userId" to "10001", "from" to "home", "enterLinkId" to ""))
        app.settleUi(5000)
        return app.top as VideoListPlayerActivity
    }

    private fun unlocked(episodeId: Long) = runBlocking { ApiClient.apiService.getUnlockStatus(episodeId.toString()) }.data?.ifUnlock == true

    @Test
    fun watchingTheRequiredAdsUnlocksTheEpisode() {
        val player = openLockedEpisode()
        // The paywall opened on the locked episode; its ad entry opens the ad-unlock dialog.
        app.tap("Watch 2 more ads to unlock")
        app.tap("Watch ads to unlock")
        assertEquals(false, unlocked(101004))
        RewardedAd.grantRewardOnNextShowForTest(1, "unlock")
        app.tap("Watch ads to unlock")
        // One of the two ads the config asks for: still locked.
        assertEquals(false, unlocked(101004))
        assertEquals(1, player.adController.viewModel.adConfig.value.completedAdsCount)
        RewardedAd.grantRewardOnNextShowForTest(1, "unlock")
        app.tap("Watch ads to unlock")
        assertTrue(unlocked(101004))
        assertEquals(3, player.playerManager.state.playIndex.intValue)
        assertEquals(com.aliyun.player.IPlayer.started, com.aliyun.player.AliPlayerFactory.getPlayers().last().playerStatus)
    }
}
