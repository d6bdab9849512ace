package com.eldetor.sv.newimage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.net.ApiClient
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.plugin.platform.PlatformView
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Hosts the app under Robolectric as Android and the Flutter side would: starts the server
 * stand-in, points the app at it, launches MainActivity, plays the Dart side on its channels,
 * launches the activities the app starts and hands their results back.
 */
class AppHarness {
    private class Entry(val controller: ActivityController<out Activity>, val requestIntent: Intent?, val requestCode: Int)

    private val stack = ArrayDeque<Entry>()
    private var nextViewId = 1
    lateinit var main: MainActivity
        private set

    /** Intents for other apps (a share sheet, a browser), in the order the app started them. */
    val external = mutableListOf<Intent>()

    val top: Activity get() = stack.last().controller.get()
    val dart: DartMessenger get() = main.flutterEngine!!.dartExecutor.binaryMessenger

    fun start(): AppHarness {
        unstickComposeDispatcher()
        ApiClient.baseUrl = AppServer.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        stack.addLast(Entry(controller, null, -1))
        main = controller.get()
        settle()
        return this
    }

    /**
     * Compose's main dispatcher is made once per JVM. A dispatch that a background thread (a reply from the server) posts
     * after a test has ended is dropped with that test's looper queue, and leaves the dispatcher marked as scheduled:
     * nothing it runs (recomposition, LaunchedEffect) would run again. Clear the marks and post once more.
     */
    private fun unstickComposeDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(dispatcher, false)
        }
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
    }

    fun stop() {
        while (stack.isNotEmpty()) stack.removeLast().controller.pause().stop().destroy()
        // Messages left queued are dropped between tests, Compose's frame dispatch among them: run them now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        AppServer.stop()
    }

    /** Sends a method call from the Dart side and waits for the app to settle. */
    fun call(channel: String, method: String, arguments: Any? = null): DartMessenger.Reply {
        val reply = dart.invoke(channel, method, arguments)
        settle()
        return reply
    }

    /** Creates a platform view of a registered type, as the Dart side does. */
    fun view(viewType: String, arguments: Any? = null): PlatformView {
        val view = main.flutterEngine!!.platformViewsController.createView(viewType, nextViewId++, arguments)
        settle()
        return view
    }

    fun back() {
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) dialog.onBackPressed() else top.onBackPressed()
        settle()
    }

    /** Runs the main looper while background work (network) goes on, launching and finishing activities. */
    fun settle(millis: Long = 3000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            launchStarted()
            finishFinished()
            Thread.sleep(20)
        }
    }

    private fun launchStarted() {
        val started = shadowOf(top).nextStartedActivityForResult ?: return
        val intent = started.intent
        val component = intent.component ?: return run { external += intent }
        val cls = Class.forName(component.className).asSubclass(Activity::class.java)
        stack.addLast(Entry(Robolectric.buildActivity(cls, intent).setup(), intent, started.requestCode))
    }

    private fun finishFinished() {
        while (stack.size > 1 && top.isFinishing) {
            val entry = stack.removeLast()
            val child = shadowOf(entry.controller.get())
            entry.controller.pause().stop().destroy()
            if (entry.requestCode >= 0) {
                shadowOf(top).receiveResult(entry.requestIntent, child.resultCode, child.resultIntent)
            }
        }
    }

    /** The text on screen: the top activity's views and Compose semantics, and a showing dialog. */
    fun screenText(): List<String> {
        val out = mutableListOf<String>()
        collect(top.window.decorView, out)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { collect(it, out) }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is ViewRootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
            is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() }?.let { out += it }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += "[$it]" }
        node.children.forEach { collect(it, out) }
    }
}

/** A test on the running app: started before each test (frames as the looper clock moves, see pauseFrames), stopped after. */
abstract class AppTest {
    protected lateinit var app: AppHarness

    /** Runs before the app starts: what the Dart side has stored, other frame pacing. */
    protected open fun beforeStart() {}

    @Before
    fun startApp() {
        pauseFrames()
        beforeStart()
        app = AppHarness().start()
    }

    @After
    fun stopApp() {
        app.stop()
    }
}
