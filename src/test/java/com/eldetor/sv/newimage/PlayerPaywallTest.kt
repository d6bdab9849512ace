package com.eldetor.sv.newimage

import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

/** The player's paywall sheet (issue 11): a locked episode without enough coins. */
@RunWith(RobolectricTestRunner::class)
class PlayerPaywallTest {
    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        PayUi.pauseFrames()
        app = AppHarness().start()
    }

    @After
    fun tearDown() {
        app.stop()
    }

    @Test
    fun aLockedEpisodeOpensTheSheetWithTheServersGoodsAndAPlayBuyEndsUnpaid() {
        // Episode 4 of play 101 costs 30 coins; the wallet holds 25 bonus coins.
        app.call("com.example/native", "openNativePage", mapOf("playId" to "101", "seriesId" to "101004", "lang" to "en_US"))
        PayUi.until(app) { "1 week VIP" in PayUi.texts() }
        println("DBG " + app.top + " " + PayUi.texts())
        assertTrue(app.top is VideoListPlayerActivity)
        val wallet = AppServer.wallet().toList()
        PayUi.tap(app, "1000")
        println("DBG2 " + PayUi.texts())
        assertTrue("no order was created", AppServer.lastOrderId() > 0)
        assertEquals(wallet, AppServer.wallet().toList())
    }
}
