package com.eldetor.sv.newimage

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowChoreographer

/** Taps on Compose elements in every shown window (activities, dialogs, bottom sheets), newest window first. */
internal fun shownRoots(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    return (views.get(global.getMethod("getInstance").invoke(null)) as List<View>).filter { it.isShown }.reversed()
}

internal fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

internal fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

fun shownNodes(): List<SemanticsNode> =
    shownRoots().flatMap { composeRoots(it) }.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

fun shownTexts(): List<String> = shownNodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/**
 * Frames only as the clock moves (call before AppHarness.start): otherwise every frame request advances the clock and
 * runs at once, and an endless animation (a loading spinner, a popup's position polling) never lets the looper idle.
 */
fun pauseFrames() = ShadowChoreographer.setPaused(true)

/** settleUi until the condition holds (the first Compose screens of a run are slow), at most 20 s. */
fun AppHarness.settleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) settleUi(300)
    settleUi(500)
}

/**
 * AppHarness.settle, with Compose content measured and laid out between the steps: Robolectric draws nothing, and
 * Compose re-measures a changed screen while drawing, as Compose's own test rule does.
 */
fun AppHarness.settleUi(millis: Long = 3000) {
    val end = System.currentTimeMillis() + millis
    do {
        settle(100)
        shownRoots().flatMap { composeRoots(it) }.forEach { it.measureAndLayoutForTest() }
    } while (System.currentTimeMillis() < end)
}

/**
 * Taps the clickable element around the first text equal to `text`, else the first text (or image description) containing
 * it, then lets the app settle.
 */
fun AppHarness.tap(text: String) {
    val nodes = shownNodes()
    val node = nodes.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        ?: nodes.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(text) } == true ||
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it.contains(text) } == true }
    assertNotNull("no \"$text\" on screen: ${shownTexts()}", node)
    var target: SemanticsNode? = node
    while (target != null && SemanticsActions.OnClick !in target.config) target = target.parent
    assertNotNull("\"$text\" is not clickable", target)
    target!!.config[SemanticsActions.OnClick].action!!.invoke()
    settleUi()
}

/** Scrolls the first scrollable element (a list, a pager) by this many pixels, as a drag would. */
fun AppHarness.scroll(dy: Float) {
    val node = shownNodes().firstOrNull { SemanticsActions.ScrollBy in it.config }
    assertNotNull("nothing scrollable on screen", node)
    node!!.config[SemanticsActions.ScrollBy].action!!.invoke(0f, dy)
    settleUi()
}

/** In the player: a tap on the video shows its controls (for 3 s). */
fun AppHarness.showPlayerControls() {
    if ("选集" in shownTexts()) return
    val root = top.window.decorView
    val t0 = SystemClock.uptimeMillis()
    for ((action, dt) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 50L)) {
        val event = MotionEvent.obtain(t0, t0 + dt, action, root.width / 2f, root.height / 2f, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }
    settleUntil { "选集" in shownTexts() }
}
