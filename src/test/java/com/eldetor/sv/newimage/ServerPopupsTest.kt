package com.eldetor.sv.newimage

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import bellerio.BonusRewardDialogObject
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import server.AppServer
import java.time.Duration

/** Server popups that Dart asks for on `com.example/native` (issue 13), with data.json's popup rules. */
@RunWith(RobolectricTestRunner::class)
class ServerPopupsTest : AppTest() {
    // Vsync on the looper clock: the popups' loading animations loop forever and would hold an immediate vsync.
    override fun beforeStart() = ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))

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
        assertFalse(shownTexts().toString(), shownTexts().any { it == "Only once" || it == "Membership coupon" })
        assertTrue(shownTexts().toString(), shownTexts().containsAll(listOf("Rise of the Forgotten King", "Exit", "Watch")))
        click("Exit", until = "Membership coupon")
        assertTrue(shownTexts().toString(), "Subscribe now" in shownTexts() && "You may like" !in shownTexts())
        // Closing it asks Dart for the login popup (type 3); Dart's answer shows the next one (type 5, jumpType 1).
        click("ic_close", until = "Earn coins")
        assertEquals(listOf("-showLoginDialog"), app.dart.takeInvocations().map { it.method })
        click("Earn coins", until = "Play now")
        assertEquals(listOf("-gotoEarnRewards"), app.dart.takeInvocations().map { it.method })
        // Picture popup (type 2): opens the player on its play.
        click("Play now", until = null)
        waitFor("player") { app.top is VideoListPlayerActivity }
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
        assertFalse(shownTexts().contains("You may like"))

        val reply = app.call("com.example/native", "popupReset")
        waitFor("reply") { reply.isDone }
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
            waitFor("$name event") { event() != null }
            assertTrue(event()!!, event()!!.contains("\"popup_type\":3") && event()!!.contains("\"popupRuleId\":105"))
        }
    }

    @Test
    fun dailyBonusDialogShowsTheCoinsAndCloses() {
        BonusRewardDialogObject().show(app.main, 5)
        app.settleUi()
        assertTrue(shownTexts().toString(), shownTexts().containsAll(listOf("+5", "Daily bonus collected")))
        click("bonus_close", until = null)
        assertFalse(shownTexts().contains("+5"))
    }

    /** Dart's showCustomizationDialog: waits until the query is answered ("-showOldPopup") and [until] is on screen. */
    private fun ask(position: Int, triggerTiming: Int, until: String?) {
        val before = app.dart.invocations().size
        val args = mapOf("lang" to "en_US", "position" to position, "triggerTiming" to triggerTiming)
        assertEquals(true, app.call("com.example/native", "showCustomizationDialog", args).value)
        waitFor("answer") { app.dart.invocations().drop(before).any { it.method == "-showOldPopup" } }
        if (until != null) waitFor("\"$until\"") { until in shownTexts() }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(40) { if (done()) return else app.settleUi(500) }
        assertTrue("no $what on screen: ${shownTexts()}", done())
    }

    /** Clicks the element showing [label] (a text or a content description), then waits for [until]. */
    private fun click(label: String, until: String?) {
        var node: SemanticsNode? = shownNodes().firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)
        }
        assertNotNull("no \"$label\" on screen: ${shownTexts()}", node)
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        if (until != null) waitFor("\"$until\"") { until in shownTexts() } else app.settleUi()
    }
}
