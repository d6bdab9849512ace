package com.eldetor.sv.newimage

import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

/** The player's paywall sheet (issue 11): a locked episode without enough coins. */
@RunWith(RobolectricTestRunner::class)
class PlayerPaywallTest : AppTest() {
    @Test
    fun aLockedEpisodeOpensTheSheetWithTheServersGoodsABuyEndsUnpaidAndClosingAsksForPopups() {
        // Episode 4 of play 101 costs 30 coins; the wallet holds 20 bonus coins.
        app.call("com.example/native", "openNativePage", mapOf("playId" to "101", "seriesId" to "101004", "lang" to "en_US",
            "userId" to "10001", "from" to "home", "enterLinkId" to ""))
        PayUi.until(app) { "This episode" in PayUi.texts() }
        assertTrue(app.top is VideoListPlayerActivity)
        assertTrue("a locked episode plays", AliPlayerFactory.getPlayers().none { it.playerStatus == IPlayer.started })
        assertEquals(listOf("This episode", "30", "Balance", "20"), PayUi.texts().dropWhile { it != "This episode" }.take(4))
        assertTrue(PayUi.texts().contains("500 + 1500 Bonus"))
        // Below the pass: the VIP plans, then the coin packs.
        PayUi.scrollUntil(app) { PayUi.texts().any { it.contains("1 week") } }
        PayUi.scrollUntil(app) { "1000 Coins" in PayUi.texts() }
        val wallet = AppServer.wallet().toList()

        PayUi.tapView(app, "1000 Coins")
        assertTrue("no order was created", AppServer.lastOrderId() > 0)
        // Billing is unavailable: nothing is credited and the sheet stays open.
        assertEquals(wallet, AppServer.wallet().toList())
        assertTrue(app.top is VideoListPlayerActivity && "This episode" in PayUi.texts())

        // Closing the sheet asks the server for the player's close-panel popups (the VIP offer, 30% off) and for the
        // weekly VIP coupon ($3.0, 70% off the original price).
        app.back()
        PayUi.until(app) { "70%" in PayUi.texts() }
        assertTrue(app.top is VideoListPlayerActivity && "This episode" !in PayUi.texts())
        assertTrue(PayUi.texts().toString(), PayUi.texts().containsAll(listOf("Subscribe now", "≈30%", "70%", "$3.0 First 2 weeks")))
    }
}
