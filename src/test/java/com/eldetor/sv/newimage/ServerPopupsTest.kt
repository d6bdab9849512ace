package com.eldetor.sv.newimage

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import server.AppServer

/** Server popups asked for by Dart on `com.example/native` (issue 13), with data.json's popup rules. */
@RunWith(RobolectricTestRunner::class)
class ServerPopupsTest {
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

    private fun dump(step: String) {
        println("=== $step: ${shownTexts()} | dart: ${app.dart.takeInvocations()} | top=${app.top.javaClass.simpleName}")
    }

    @Test
    fun explore() {
        app.dart.setAnswer("-showLoginDialog", true)
        val reply = app.call("com.example/native", "showCustomizationDialog", mapOf("lang" to "en_US", "position" to 1, "triggerTiming" to 1))
        println("reply $reply")
        repeat(10) { if (app.screenText().isEmpty()) app.settle(1000) }
        dump("first")
        click("\$0.99"); dump("after pay"); println("order ${AppServer.lastOrderId()} wallet ${AppServer.wallet().toList()}")
        click("ic_close_circle"); dump("after coin close")
        click("Exit"); dump("after exit")
        click("ic_close"); dump("after vip close")
        click("Earn coins"); dump("after earn")
        click("Play now"); dump("after play")
        println(AppServer.events().map { it.get("eventName").asString })
    }

    /** Clicks the element showing [label] (a text or a content description) in any shown window. */
    private fun click(label: String) {
        val node = shownNodes().firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)
        }
        if (node == null) { println("no '$label' on screen: ${shownTexts()}"); return }
        var n: SemanticsNode? = node
        while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        app.settleUi()
    }
}
