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

/** The player's paywall sheet: a locked episode without enough coins. */
@RunWith(RobolectricTestRunner::class)
class PlayerPaywallTest : AppTest() {
    @Test
    fun aLockedEpisodeOpensTheSheetWithTheServersGoodsABuyEndsUnpaidAndClosingAsksForPopups() {
        // Episode 4 of play 101 costs 30 coins; the wallet holds 20 bonus coins.
        app.call("com.example/native", "openNativePage", mapOf("playId" to "101", "seriesId" to "101004", "lang" to "en_US",
            "userId" to "10001", "from" to "home", "enterLinkId" to ""))
        app.settleUntil { "This episode" in app.shownTexts() }
        assertTrue(app.top is VideoListPlayerActivity)
        assertTrue("a locked episode plays", AliPlayerFactory.getPlayers().none { it.playerStatus == IPlayer.started })
        assertEquals(listOf("This episode", "30", "Balance", "20"), app.shownTexts().dropWhile { it != "This episode" }.take(4))
        assertTrue(app.shownTexts().contains("500 + 1500 Bonus"))
        // Below the pass: the VIP plans, then the coin packs.
        app.scrollUntil { app.shownTexts().any { it.contains("1 week") } }
        app.scrollUntil { "1000 Coins" in app.shownTexts() }
        val wallet = AppServer.wallet().toList()

        app.tap("1000 Coins")
        assertTrue("no order was created", AppServer.lastOrderId() > 0)
        // Billing is unavailable: nothing is credited and the sheet stays open.
        assertEquals(wallet, AppServer.wallet().toList())
        assertTrue(app.top is VideoListPlayerActivity && "This episode" in app.shownTexts())

        // Closing the sheet asks the server for the player's close-panel popups (the VIP offer, 30% off) and for the
        // weekly VIP coupon ($3.0, 70% off the original price).
        app.back()
        app.settleUntil { "70%" in app.shownTexts() }
        assertTrue(app.top is VideoListPlayerActivity && "This episode" !in app.shownTexts())
        assertTrue(app.shownTexts().toString(), app.shownTexts().containsAll(listOf("Subscribe now", "≈30%", "70%", "$3.0 First 2 weeks")))
    }
}
