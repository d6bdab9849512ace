package com.eldetor.sv.newimage

import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

/** Server popups that Dart asks for on `com.example/native`, with data.json's popup rules. */
@RunWith(RobolectricTestRunner::class)
class ServerPopupsTest : AppTest() {
    @Test
    fun showCustomizationDialogShowsThePopupsOneAfterAnother() {
        app.dart.setAnswer("-showLoginDialog", true)
        ask(position = 1, triggerTiming = 1, until = "Only once")
        assertEquals(listOf("-showOldPopup"), app.dart.takeInvocations().map { it.method })
        // Coin pack (type 1, goods 0): a Google Play buy ends unpaid (billing unavailable), the popup stays.
        val wallet = AppServer.wallet().toList()
        app.tap("$0.99")
        assertEquals(-1L, AppServer.lastOrderId())
        assertEquals(wallet, AppServer.wallet().toList())
        click("ic_close_circle", until = "You may like")
        // Referral sheet (type 2, style 2): Exit cancels it on the server; the VIP coupon (type 1, goods 1) follows.
        assertFalse(app.shownTexts().toString(), app.shownTexts().any { it == "Only once" || it == "Membership coupon" })
        assertTrue(app.shownTexts().toString(), app.shownTexts().containsAll(listOf("Rise of the Forgotten King", "Exit", "Watch")))
        click("Exit", until = "Membership coupon")
        assertTrue(app.shownTexts().toString(), "Subscribe now" in app.shownTexts() && "You may like" !in app.shownTexts())
        // Closing it asks Dart for the login popup (type 3); Dart's answer shows the next one (type 5, jumpType 1).
        click("ic_close", until = "Earn coins")
        assertEquals(listOf("-showLoginDialog"), app.dart.takeInvocations().map { it.method })
        click("Earn coins", until = "Play now")
        assertEquals(listOf("-gotoEarnRewards"), app.dart.takeInvocations().map { it.method })
        // Picture popup (type 2): opens the player on its play.
        click("Play now", until = null)
        app.settleUntil { app.top is VideoListPlayerActivity }
        val player = app.top as VideoListPlayerActivity
        assertEquals("104", player.intent.getStringExtra("playId"))
        assertEquals(107, player.intent.getIntExtra("popupRuleId", 0))
    }

    @Test
    fun popupResetBringsCancelledPopupsBack() {
        ask(position = 2, triggerTiming = 10, until = "You may like")
        click("Exit", until = "Membership coupon")
        click("ic_close", until = null)
        ask(position = 2, triggerTiming = 10, until = null)
        assertFalse(app.shownTexts().contains("You may like"))

        val reply = app.call("com.example/native", "popupReset")
        app.settleUntil { reply.isDone }
        assertEquals(true, reply.value)
        ask(position = 2, triggerTiming = 10, until = "You may like")
    }

    @Test
    fun loginPopupClickAndCloseReachTheServer() {
        ask(position = 3, triggerTiming = 1, until = null)
        assertEquals(listOf("-showOldPopup", "-showLoginDialog"), app.dart.takeInvocations().map { it.method })

        assertEquals(true, app.call("com.example/native-events", "popup_click_event").value)
        assertEquals(true, app.call("com.example/native-events", "popup_close_event").value)
        for (name in listOf("popup_click", "popup_close")) {
            val event = { AppServer.events().lastOrNull { it.get("eventName").asString == name }?.get("properties")?.asString }
            app.settleUntil { event() != null }
            assertTrue(event()!!, event()!!.contains("\"popup_type\":3") && event()!!.contains("\"popupRuleId\":105"))
        }
    }

    @Test
    fun gotoVipShowsTheDailyBonusOnceADay() {
        app.call("com.example/native", "gotoVip", mapOf("lang" to "en_US"))
        app.settleUntil { "Daily bonus collected" in app.shownTexts() }
        assertTrue(app.shownTexts().toString(), "+5" in app.shownTexts())
        click("bonus_close", until = null)
        assertFalse(app.shownTexts().contains("+5"))

        app.back()
        app.call("com.example/native", "gotoVip", mapOf("lang" to "en_US"))
        app.settleUntil { "1 week VIP" in app.shownTexts() }
        assertFalse(app.shownTexts().contains("Daily bonus collected"))
    }

    /** Dart's showCustomizationDialog: waits until the query is answered ("-showOldPopup") and [until] is on screen. */
    private fun ask(position: Int, triggerTiming: Int, until: String?) {
        val before = app.dart.invocations().size
        val args = mapOf("lang" to "en_US", "position" to position, "triggerTiming" to triggerTiming)
        assertEquals(true, app.call("com.example/native", "showCustomizationDialog", args).value)
        app.settleUntil { app.dart.invocations().drop(before).any { it.method == "-showOldPopup" } }
        if (until != null) app.settleUntil { until in app.shownTexts() }
    }

    /** Taps the element showing [label] (a text or an image description), then waits for [until]. */
    private fun click(label: String, until: String?) {
        app.tap(label)
        if (until != null) app.settleUntil { until in app.shownTexts() }
    }
}
