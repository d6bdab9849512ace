package com.eldetor.sv.newimage

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.eldetor.sv.newimage.ui.page.mine.chargePage.ChargeActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The native main page (issue 16): AppNavHost's default route, as ChargeActivity opens it without `page_raw`. */
@RunWith(RobolectricTestRunner::class)
class NativeMainPageTest {
    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        app = AppHarness().start()
    }

    @After
    fun tearDown() {
        app.stop()
    }

    private fun dumpTree(n: SemanticsNode, depth: Int = 0) {
        val t = n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
        val cd = n.config.getOrNull(SemanticsProperties.ContentDescription)
        val click = SemanticsActions.OnClick in n.config
        val scroll = SemanticsActions.ScrollBy in n.config
        println("  ".repeat(depth) + "#${n.id} t=$t cd=$cd click=$click scroll=$scroll ${n.boundsInRoot} ${n.config.getOrNull(SemanticsProperties.CollectionInfo)} ${n.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange)?.let { it.value() to it.maxValue() }}")
        n.children.forEach { dumpTree(it, depth + 1) }
    }

    private val requests = mutableListOf<String>()

    private fun drag(activity: android.app.Activity, fromY: Float, toY: Float) {
        val root = activity.window.decorView
        val x = root.width / 2f
        val t0 = android.os.SystemClock.uptimeMillis()
        fun send(action: Int, y: Float, t: Long) {
            val e = android.view.MotionEvent.obtain(t0, t, action, x, y, 0); root.dispatchTouchEvent(e); e.recycle()
        }
        send(android.view.MotionEvent.ACTION_DOWN, fromY, t0)
        for (i in 1..20) send(android.view.MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 20, t0 + i * 16L)
        send(android.view.MotionEvent.ACTION_UP, toY, t0 + 21 * 16L)
        app.settleUi(3000)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1400dp")
    fun explore() {
        java.util.logging.Logger.getLogger("").addHandler(object : java.util.logging.Handler() {
            override fun publish(r: java.util.logging.LogRecord) { r.message?.takeIf { it.startsWith("--> ") && !it.startsWith("--> END") }?.let { synchronized(requests) { requests += it } } }
            override fun flush() {}
            override fun close() {}
        })
        val home = Robolectric.buildActivity(ChargeActivity::class.java, Intent(app.main, ChargeActivity::class.java)).setup()
        var i = 0
        while (i++ < 40 && "Trending now" !in shownTexts()) app.settleUi(500)
        app.settleUi(2000)
        println("=== texts: ${shownTexts()}")
        val roots = shownNodes().filter { it.parent == null }
        roots.forEach { dumpTree(it) }
        println("=== requests: $requests"); requests.clear()
        drag(home.get(), 300f, 900f)
        println("=== after pull down: $requests ${shownTexts()}"); requests.clear()
        drag(home.get(), 1200f, 200f); drag(home.get(), 1200f, 200f); drag(home.get(), 1200f, 200f)
        println("=== after pull up: $requests ${shownTexts()}"); requests.clear()
        home.pause().stop().destroy()
    }
}
