package com.eldetor.sv.newimage

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.theme.PrefKeys
import app.util.CountryCodeResolver
import com.eldetor.sv.newimage.ui.page.mine.chargePage.ChargeActivity
import db.DefaultPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.AppServer
import java.time.Duration

/** Charge page and VIP center (issue 10), started by `gotoVip` and by the profile's top-up intent. */
@RunWith(RobolectricTestRunner::class)
class ChargePageTest : AppTest() {
    @Test
    fun gotoVipShowsTheServersPlansAndAPlayBuyEndsUnpaid() {
        assertEquals(true, app.call("com.example/native", "gotoVip", mapOf("lang" to "en_US")).value)
        PayUi.until(app) { "1 week VIP" in PayUi.texts() }
        assertTrue(app.top is ChargeActivity)
        assertTrue(PayUi.texts().toString(), PayUi.texts().containsAll(listOf("1 week VIP", "1 year VIP", "500 + 1500 Bonus")))
        val wallet = AppServer.wallet().toList()

        PayUi.tap(app, "1 week VIP")
        assertTrue("no order was created", AppServer.lastOrderId() > 0)
        // Billing is unavailable: the order stays unpaid, nothing is credited, the page stays.
        assertEquals(wallet, AppServer.wallet().toList())
        assertTrue(app.top is ChargeActivity && PayUi.texts().contains("1 week VIP"))
    }

    /** The browser's return (`sarotvpay://`) is delivered to the page, which asks the server for the order. */
    @Test
    fun aWebOrderIsCreditedThroughTheReturnLinkOnlyOncePaid() {
        // Play's billing config names the store country; third-party payment is shown in the US.
        CountryCodeResolver.saveCountryCode(PrefKeys.countryCodeKey, "US")
        PayUi.registerBrowser()
        val intent = Intent(app.main, ChargeActivity::class.java)
            .putExtra("lang", "en_US").putExtra("page_raw", DefaultPages.RechargeEntry.pageRaw)
        val charge = Robolectric.buildActivity(ChargeActivity::class.java, intent).setup()
        PayUi.until { "Coins" in PayUi.texts() }
        assertEquals("0", PayUi.figureAbove("Coins"))

        fun buyWithCard(): Long {
            PayUi.tap { it == listOf("[ic_guge]") } // the card channel (no title): an Antom order
            PayUi.tap { it.firstOrNull() == "100" }
            val order = AppServer.lastOrderId()
            val url = PayUi.takeBrowserIntent()?.data.toString()
            assertTrue(url, url.startsWith("https://") && url.contains("orderId=$order&"))
            return order
        }
        fun returnFromBrowser(order: Long) {
            charge.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("sarotvpay://?orderId=$order&tpPlatform=1")))
            PayUi.pump(1000)
            // "Payment done?" is asked when the app is in the foreground; either answer checks the order.
            ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            PayUi.pump()
        }

        returnFromBrowser(buyWithCard())
        assertEquals("order not paid", ShadowToast.getTextOfLatestToast())
        assertEquals("0", PayUi.figureAbove("Coins"))

        val paid = buyWithCard()
        AppServer.markOrderPaid(paid)
        returnFromBrowser(paid)
        assertEquals("100", PayUi.figureAbove("Coins"))
        charge.pause().stop().destroy()
    }
}

/**
 * Screen helpers of the pay tests. Robolectric draws nothing and Compose re-measures a changed screen
 * while drawing, so the looper is run with the shown Compose windows laid out, as Compose's test rule
 * does. With `host`, AppHarness runs the looper (and launches what the app starts); without it the
 * test hosts the page itself (AppHarness would try to launch a browser's intent).
 */
internal object PayUi {
    fun pump(millis: Long = 3000, host: AppHarness? = null) {
        val end = System.currentTimeMillis() + millis
        do {
            if (host != null) host.settle(100) else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            windows().flatMap(::composeRoots).forEach { it.measureAndLayoutForTest() }
        } while (System.currentTimeMillis() < end)
    }

    /** Runs the looper until the condition holds (the first Compose screen of a run is slow), at most 20 s. */
    fun until(host: AppHarness? = null, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) pump(500, host)
        pump(500, host)
    }

    /** The shown windows, oldest first. */
    private fun windows() = shownRoots().reversed()

    /** Every shown element, oldest window first. */
    private fun nodes() = windows().flatMap(::composeRoots).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" } +
            node.children.flatMap(::texts)

    private fun views(view: View): List<View> =
        if (view is ViewGroup && view.visibility == View.VISIBLE) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else listOf(view)

    /** Shown text views (some sheet items are Android views inside Compose). */
    private fun textViews() = windows().flatMap(::views).filterIsInstance<TextView>().filter { it.isShown }

    /** The shown Compose texts, then the shown text views' texts. */
    fun texts(): List<String> = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } +
        textViews().map { it.text.toString() }

    /** The figure shown above a label in the newest window, e.g. the coins above "Coins". */
    fun figureAbove(label: String) = texts().let { it[it.lastIndexOf(label) - 1] }

    /** Taps the innermost clickable element (newest window) whose texts match, then runs the looper. */
    fun tap(host: AppHarness? = null, match: (List<String>) -> Boolean) {
        val node = nodes().lastOrNull { SemanticsActions.OnClick in it.config && match(texts(it)) }
            ?: throw AssertionError("nothing to tap in ${texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        pump(3000, host)
    }

    fun tap(host: AppHarness?, text: String) = tap(host) { text in it }

    /** Taps the clickable Android view around the text view reading `text`. */
    fun tapView(host: AppHarness?, text: String) {
        var view: View? = textViews().firstOrNull { it.text.toString() == text } ?: throw AssertionError("no \"$text\" in ${texts()}")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        assertTrue("\"$text\" is not clickable", view!!.performClick())
        pump(3000, host)
    }

    /** Scrolls the newest scrollable element by this many pixels, as a drag would. */
    fun scroll(host: AppHarness?, dy: Float) {
        val node = nodes().lastOrNull { SemanticsActions.ScrollBy in it.config } ?: throw AssertionError("nothing scrolls")
        node.config[SemanticsActions.ScrollBy].action!!.invoke(0f, dy)
        pump(2000, host)
    }

    fun scrollUntil(host: AppHarness?, condition: () -> Boolean) {
        repeat(8) { if (condition()) return; scroll(host, 300f) }
        assertTrue("not shown after scrolling: ${texts()}", condition())
    }

    /** A browser for the web checkouts' pay pages. */
    fun registerBrowser() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity")
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https"); addDataScheme("http")
        })
    }

    fun takeBrowserIntent(): Intent? {
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val next = shadow.nextStartedActivity ?: return null
            if (next.action == Intent.ACTION_VIEW) return next
        }
    }
}
