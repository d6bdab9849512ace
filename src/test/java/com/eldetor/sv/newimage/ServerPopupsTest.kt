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
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        app = AppHarness().start()
    }

    @After
    fun tearDown() {
        app.stop()
    }

    private fun dump(step: String) {
        println("=== $step: ${app.screenText()} | dart: ${app.dart.takeInvocations()} | top=${app.top.javaClass.simpleName}")
    }

    @Test
    fun explore() {
        app.dart.setAnswer("-showLoginDialog", true)
        val reply = app.call("com.example/native", "showCustomizationDialog", mapOf("lang" to "en_US", "position" to 1, "triggerTiming" to 1))
        println("reply $reply")
        repeat(10) { if (app.screenText().isEmpty()) app.settle(1000) }
        dump("first")
        click("ic_close_circle"); dump("after coin close")
        click("Exit"); dump("after exit")
        click("ic_close_circle"); dump("after vip close")
        click("Earn coins"); dump("after earn")
        click("Play now"); dump("after play")
        println(AppServer.events().map { it.get("eventName").asString })
    }

    /** Clicks the node showing [label] (text or content description) in the showing dialogs. */
    private fun click(label: String) {
        val node = ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed()
            .firstNotNullOfOrNull { find(it.window!!.decorView, label) }
        if (node == null) { println("no '$label' on screen: ${app.screenText()}"); return }
        var n: SemanticsNode? = node
        while (n != null && !n.config.contains(SemanticsActions.OnClick)) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        app.settle()
    }

    private fun find(view: View, label: String): SemanticsNode? {
        if (view.visibility != View.VISIBLE) return null
        if (view is ViewRootForTest) find(view.semanticsOwner.unmergedRootSemanticsNode, label)?.let { return it }
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), label)?.let { return it }
        return null
    }

    private fun find(node: SemanticsNode, label: String): SemanticsNode? {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        if (label in texts) return node
        return node.children.firstNotNullOfOrNull { find(it, label) }
    }
}
