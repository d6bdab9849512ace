package com.eldetor.sv.newimage

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.eldetor.sv.newimage.ui.page.mine.chargePage.ChargeActivity
import com.eldetor.sv.newimage.ui.page.mine.walletPage.WalletActivity
import db.Routes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import java.net.HttpURLConnection
import java.net.URL

/** The wallet page and its recharge history, opened with WalletActivity's own intent. */
@RunWith(RobolectricTestRunner::class)
class WalletPageTest : AppTest() {
    /** A web order for these goods, paid as the payment network's callback would. */
    private fun paidOrder(goodsId: Int) {
        val http = URL(AppServer.baseUrl() + "app/antom/order/createOrder").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write("""{"goodsId":$goodsId}""".toByteArray()) }
        assertEquals(200, http.responseCode)
        http.inputStream.close()
        assertTrue(AppServer.markOrderPaid(AppServer.lastOrderId()))
    }

    @Test
    fun walletShowsTheServersBalanceListsRechargesAndTopsUp() {
        // Offline, the page opens without a balance from the server; an uncaught error would end the app on a device.
        val uncaught = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> uncaught += e }
        AppServer.stop()
        app.start("WalletActivity", mapOf("lang" to "en_US", "page_raw" to Routes.WalletRoute.route))
        app.settle(5000) // a failed request is tried again for 3 s
        thread.uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), uncaught)
        assertTrue(app.top is WalletActivity && "Recharge history" in app.shownTexts())
        app.back()
        AppServer.start()

        paidOrder(4) // the oldest order, on the history's second page
        repeat(10) { paidOrder(2) }
        app.main.startActivity(Intent(app.main, WalletActivity::class.java)
            .putExtra("lang", "en_US").putExtra("page_raw", Routes.WalletRoute.route))
        val (pay, bonus) = AppServer.wallet().toList()
        app.settleUntil { "Coins" in app.shownTexts() && app.figureAbove("Coins").isNotEmpty() }
        assertEquals("${pay + bonus}", app.figureAbove("Coins"))
        assertEquals("$bonus", app.figureAbove("Balance"))

        // Bonus history, unlock history and the auto-unlock list are Dart pages.
        app.dart.takeInvocations()
        listOf("Bonus history", "Unlock history", "Auto-unlock list").forEach { app.tap(it) }
        val invoked = app.dart.takeInvocations().joinToString()
        assertTrue(invoked, listOf("-toBonusPage", "-toEpisodePage", "-toAutoLockingPage").all { it in invoked })

        app.tap("Recharge history")
        app.settleUntil { "100 coins" in app.shownTexts() }
        assertFalse(app.shownTexts().contains("1000 coins"))
        // The first record starts below the top bar.
        fun bounds(text: String) = app.shownNodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.boundsInRoot
        assertTrue(bounds("100 coins").top >= bounds("Recharge history").bottom)
        repeat(3) { app.scroll(5000f) } // the end of the first page asks for the next one
        assertTrue(app.shownTexts().toString(), app.shownTexts().contains("1000 coins"))

        app.back()
        app.tap("Top up")
        assertTrue(app.top is ChargeActivity)
        app.settleUntil { "Coins" in app.shownTexts() }
        assertEquals("$pay", app.figureAbove("Coins"))
    }
}
