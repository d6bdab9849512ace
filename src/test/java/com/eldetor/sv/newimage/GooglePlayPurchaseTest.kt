/*
 * Checks that buying a coin pack through the charge flow creates a server order without crediting
 * the wallet, and that only a purchase report carrying the token recorded for that order pays it.
 * The test opens ChargeActivity, polls until the goods list has loaded, starts a one-time buy, and
 * then feeds two purchase reports through BillingClient, comparing the wallet after each.
 */
package com.eldetor.sv.newimage

import android.content.Intent
import app.charge.logicCharge
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.ui.page.mine.chargePage.ChargeActivity
import db.DefaultPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

/** Play Billing stand-in: a purchase attempt ends unpaid; only Play's report for the order pays it. */
@RunWith(RobolectricTestRunner::class)
class GooglePlayPurchaseTest : AppTest() {
    private fun report(token: String) {
        // Builds a Purchase from JSON that names the coins_500 product and the given token, with
        // an empty signature. It then settles the app so the report is handled before the caller
        // asserts.
        BillingClient.reportPurchaseForTest(Purchase("""{"productId":"coins_500","purchaseToken":"$token"}""", ""))
        app.settle()
    }

    @Test
    fun aCoinPackOrderStaysUnpaidUntilPlayReportsItsToken() {
        app.main.startActivity(Intent(app.main, ChargeActivity::class.java).putExtra("page_raw", DefaultPages.RechargeEntry.pageRaw))
        var waited = 0
        // Settles in one-second steps until the goods list arrives, for at most 11 rounds. If it
        // never comes, the `!!` on the next line fails the test.
        do app.settle(1000) while (logicCharge.state.goodsList.value == null && waited++ < 10)
        val coins = logicCharge.state.goodsList.value!!.getAllTimeList().first { it.goodsKey == "coins_500" }
        val before = AppServer.wallet().toList()

        logicCharge.buyOneTime(coins, ChargeScene.MY_WALLET_DISCOUNT)
        app.settle()
        val order = AppServer.lastOrderId()
        assertTrue("no order was created", order > 0)
        assertEquals(before, AppServer.wallet().toList())

        // Play gave "tok-play" for this order: another token is refused, that one credits the pack.
        AppServer.markOrderPaid(order, "tok-play")
        report("tok-other")
        assertEquals(before, AppServer.wallet().toList())
        report("tok-play")
        // The wallet is a two-entry list: the paid pack adds 500 to the first entry and 100 to the
        // second.
        assertEquals(listOf(before[0] + 500, before[1] + 100), AppServer.wallet().toList())
    }
}
