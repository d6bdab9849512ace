package com.eldetor.sv.newimage

import android.content.DialogInterface
import app.charge.logicCharge
import com.eldetor.sv.newimage.models.antom.shop.GoodsList
import com.eldetor.sv.newimage.ui.page.mine.chargePage.ChargeActivity
import db.DefaultPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.AppServer

/** Charge page and VIP center, started by `gotoVip` and by the profile's top-up intent. */
@RunWith(RobolectricTestRunner::class)
class ChargePageTest : AppTest() {
    @Test
    fun gotoVipShowsTheServersPlansAndAPlayBuyEndsUnpaid() {
        assertEquals(true, app.call("com.example/native", "gotoVip", mapOf("lang" to "en_US")).value)
        app.settleUntil { "1 week VIP" in app.shownTexts() }
        assertTrue(app.top is ChargeActivity)
        assertTrue(app.shownTexts().toString(), app.shownTexts().containsAll(listOf("1 week VIP", "1 year VIP", "500 + 1500 Bonus")))
        // The shop list, pass and plans included, reads back from its own JSON.
        val goods = logicCharge.state.goodsList.value!!
        assertEquals(goods, GoodsList.fromJson(goods.toJson()))
        val wallet = AppServer.wallet().toList()

        app.tap("1 week VIP")
        assertTrue("no order was created", AppServer.lastOrderId() > 0)
        // Billing is unavailable: the order stays unpaid, nothing is credited, the page stays.
        assertEquals(wallet, AppServer.wallet().toList())
        assertTrue(app.top is ChargeActivity && app.shownTexts().contains("1 week VIP"))
    }

    /** The browser's return (`sarotvpay://`) is delivered to the page, which asks the server for the order. */
    @Test
    fun aWebOrderIsCreditedThroughTheReturnLinkOnlyOncePaid() {
        // Play's billing config names the store country (the device's, US): third-party payment is shown there.
        app.start("ChargeActivity", mapOf("lang" to "en_US", "page_raw" to DefaultPages.RechargeEntry.pageRaw))
        app.settleUntil { "Coins" in app.shownTexts() }
        assertEquals("0", app.figureAbove("Coins"))

        fun buyWithCard(): Long {
            app.tap("ic_guge") // the card channel (no title): an Antom order
            app.tap("100")
            val order = AppServer.lastOrderId()
            val url = app.takeExternal().single().dataString!!
            assertTrue(url, url.startsWith("https://") && url.contains("orderId=$order&"))
            return order
        }
        fun returnFromBrowser(order: Long) {
            app.link("sarotvpay://?orderId=$order&tpPlatform=1")
            // "Payment done?" is asked as the app is in the foreground; either answer checks the order.
            ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            app.settle()
        }

        returnFromBrowser(buyWithCard())
        assertEquals("order not paid", ShadowToast.getTextOfLatestToast())
        assertEquals("0", app.figureAbove("Coins"))

        val paid = buyWithCard()
        AppServer.markOrderPaid(paid)
        returnFromBrowser(paid)
        assertEquals("100", app.figureAbove("Coins"))
    }
}
