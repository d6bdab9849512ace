package com.eldetor.sv.newimage

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/**
 * What a person sees and does on the screen, for the tests and the start: the top activity's shown windows (its own, its
 * dialogs and bottom sheets), newest window first, with their Android views and Compose elements.
 */
internal fun windows(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    return (views.get(global.getMethod("getInstance").invoke(null)) as List<View>).filter { it.isShown }.reversed()
}

internal tailrec fun Context.activity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.activity()
    else -> null
}

internal fun AppHarness.shownRoots(): List<View> = windows().filter { root ->
    val owner = activities.firstOrNull { it.window.decorView === root } ?: root.context.activity()
    owner == null || owner === top
}

internal fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

internal fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

fun AppHarness.shownNodes(): List<SemanticsNode> =
    shownRoots().flatMap { composeRoots(it) }.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

private fun views(view: View): List<View> =
    if (view.visibility != View.VISIBLE) emptyList()
    else listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** A Compose element's own texts, its image descriptions as `[description]`. */
private fun texts(node: SemanticsNode): List<String> =
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }

/** The text on screen, newest window first, each in its order: text views, Compose texts and image descriptions. */
fun AppHarness.shownTexts(): List<String> = shownRoots().flatMap(::views).flatMap { view ->
    when (view) {
        is ViewRootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode).flatMap(::texts)
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }
}

/** The figure shown just above a label, e.g. the coins above "Coins". */
fun AppHarness.figureAbove(label: String) = shownTexts().let { it[it.indexOf(label) - 1] }

/** AppHarness.settle until the condition holds (the first Compose screens of a run are slow); it fails after 20 s. */
fun AppHarness.settleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("not reached in 20 s; on screen: ${shownTexts()}")
        settle(300)
    }
    settle(500)
}

/**
 * Taps a clickable element that shows only this text or image description, else the clickable element around the first
 * one equal to `text`, else around the first one containing it (newest window first), then lets the app settle.
 */
fun AppHarness.tap(text: String) {
    val only = shownNodes().firstOrNull { n ->
        SemanticsActions.OnClick in n.config && nodes(n).flatMap(::texts).let { it == listOf(text) || it == listOf("[$text]") }
    }
    val click = only?.let { { it.config[SemanticsActions.OnClick].action!!.invoke() } }
        ?: clickAround { it == text || it == "[$text]" } ?: clickAround { it.contains(text) }
        ?: throw AssertionError("no \"$text\" to tap on screen: ${shownTexts()}")
    click()
    settle()
}

private fun AppHarness.clickAround(match: (String) -> Boolean): (() -> Unit)? {
    shownNodes().firstOrNull { texts(it).any(match) }?.let { node ->
        var target: SemanticsNode? = node
        while (target != null && SemanticsActions.OnClick !in target.config) target = target.parent
        return target?.let { { it.config[SemanticsActions.OnClick].action!!.invoke() } }
    }
    shownRoots().flatMap(::views).filterIsInstance<TextView>().firstOrNull { match(it.text.toString()) }?.let { view ->
        var target: View? = view
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        return target?.let { { it.performClick() } }
    }
    return null
}

/** A finger tap in the middle of the top activity (in the player it shows the controls). */
fun AppHarness.touch() {
    val root = top.window.decorView
    val t0 = SystemClock.uptimeMillis()
    for ((action, dt) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 50L)) {
        val event = MotionEvent.obtain(t0, t0 + dt, action, root.width / 2f, root.height / 2f, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }
    settle(500)
}

/** In the player: a tap on the video shows its controls (for 3 s). */
fun AppHarness.showPlayerControls() {
    if ("选集" !in shownTexts()) touch()
    settleUntil { "选集" in shownTexts() }
}

/** Scrolls the newest scrollable element (one that scrolls up and down first) by this many pixels, as a drag would. */
fun AppHarness.scroll(dy: Float) {
    val scrollable = shownNodes().filter { SemanticsActions.ScrollBy in it.config }
    val node = scrollable.firstOrNull { SemanticsProperties.VerticalScrollAxisRange in it.config } ?: scrollable.firstOrNull()
        ?: throw AssertionError("nothing scrollable on screen")
    node.config[SemanticsActions.ScrollBy].action!!.invoke(0f, dy)
    settle()
}

/** Scrolls down until the condition holds. */
fun AppHarness.scrollUntil(condition: () -> Boolean) {
    repeat(8) { if (condition()) return; scroll(300f) }
    if (!condition()) throw AssertionError("not shown after scrolling: ${shownTexts()}")
}
