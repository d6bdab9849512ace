package com.eldetor.sv.newimage

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.theme.PrefKeys
import app.util.CountryCodeResolver
import com.eldetor.sv.newimage.ui.page.mine.chargePage.ChargeActivity
import db.DefaultPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
class ChargePageTest {
    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        app = AppHarness().start()
    }

    @After
    fun tearDown() {
        app.stop()
    }

    @Test
    fun gotoVipShowsTheServersPlansAndAPlayBuyEndsUnpaid() {
        assertEquals(true, app.call("com.example/native", "gotoVip", mapOf("lang" to "en_US")).value)
        PayUi.until({ app.settleUi(500) }) { "1 week VIP" in shownTexts() }
        assertTrue(app.top is ChargeActivity)
        assertTrue(shownTexts().toString(), shownTexts().containsAll(listOf("1 week VIP", "1 year VIP", "500 + 1500 Bonus")))
        val wallet = AppServer.wallet().toList()

        app.tap("1 week VIP")
        assertTrue("no order was created", AppServer.lastOrderId() > 0)
        // Billing is unavailable: the order stays unpaid, nothing is credited, the page stays.
        assertEquals(wallet, AppServer.wallet().toList())
        assertTrue(app.top is ChargeActivity && shownTexts().contains("1 week VIP"))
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
        PayUi.until { "Coins" in shownTexts() }
        assertEquals("0", PayUi.coins())

        fun buyWithCard(): Long {
            PayUi.click { it == listOf("[ic_guge]") } // the card channel: an Antom order
            PayUi.click { it.firstOrNull() == "100" }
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
        assertEquals("0", PayUi.coins())

        val paid = buyWithCard()
        AppServer.markOrderPaid(paid)
        returnFromBrowser(paid)
        assertEquals("100", PayUi.coins())
        charge.pause().stop().destroy()
    }
}

/**
 * For a page the test hosts itself (AppHarness would try to launch the browser's intent): the main
 * looper run with Compose laid out, as settleUi does, and taps on shown elements.
 */
internal object PayUi {
    fun pump(millis: Long = 3000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            windows().filter { it.isShown }.flatMap(::composeRoots).forEach { it.measureAndLayoutForTest() }
            Thread.sleep(20)
        }
    }

    /** Runs the looper until the condition holds (the first Compose screen of a run is slow), at most 20 s. */
    fun until(step: () -> Unit = { pump(500) }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) step()
        step()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        return views.get(global.getMethod("getInstance").invoke(null)) as List<View>
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" } +
            node.children.flatMap(::texts)

    /** Taps the innermost clickable element whose texts match, then runs the looper. */
    fun click(match: (List<String>) -> Boolean) {
        val node = shownNodes().lastOrNull { SemanticsActions.OnClick in it.config && match(texts(it)) }
            ?: throw AssertionError("nothing to tap in ${shownTexts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        pump()
    }

    /** The paid coins of the wallet header: the figure above "Coins". */
    fun coins(): String = shownTexts().let { it[it.indexOf("Coins") - 1] }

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
