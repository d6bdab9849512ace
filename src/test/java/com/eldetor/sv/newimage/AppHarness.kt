package com.eldetor.sv.newimage

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import app.net.ApiClient
import com.aliyun.player.AliPlayerFactory
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.plugin.platform.PlatformView
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
    val activities: List<Activity> get() = stack.map { it.controller.get() }
    val dart: DartMessenger get() = main.flutterEngine!!.dartExecutor.binaryMessenger

    fun start(): AppHarness {
        // Frames only as the looper clock moves, at 60 a second: otherwise every frame request advances the clock and runs
        // at once, and an endless animation (a loading spinner, a popup's position polling) never lets the looper idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        unstickComposeDispatcher()
        ApiClient.baseUrl = AppServer.start()
        startProcess()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        stack.addLast(Entry(controller, null, -1))
        main = controller.get()
        settle()
        return this
    }

    /**
     * What Android does when the app's process starts: it creates the manifest's content providers (androidx.startup's
     * runs ProcessLifecycleInitializer, so the app hears when it goes to the background). The device has a browser.
     */
    private fun startProcess() {
        val context = RuntimeEnvironment.getApplication()
        // Each test is a new process: androidx.startup's record of what it has run is per process.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity")
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("https"); addDataScheme("http")
            })
        }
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
        resume()
        while (stack.isNotEmpty()) stack.removeLast().controller.pause().stop().destroy()
        // Messages left queued are dropped between tests, Compose's frame dispatch and the process's delayed ON_STOP
        // among them: run them now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        ProcessLifecycleOwner.get().lifecycle.removeObserver(main.application as LifecycleObserver)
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

    /** Presses back on the top activity, or on its dialog. */
    fun back() {
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing && dialog.context.activity() === top) dialog.onBackPressed() else top.onBackPressed()
        settle()
    }

    /** Starts an activity of the app (its class name, or the end of it) with these string extras, as Android does for an intent. */
    fun start(activity: String, extras: Map<String, String> = emptyMap()) {
        val declared = main.packageManager.getPackageInfo(main.packageName, PackageManager.GET_ACTIVITIES).activities!!.map { it.name }
        val name = declared.firstOrNull { it == activity || it.endsWith(".$activity") }
            ?: throw IllegalArgumentException("no activity $activity in $declared")
        top.startActivity(Intent().setClassName(main, name).apply { extras.forEach { (k, v) -> putExtra(k, v) } })
        settle()
    }

    /** Delivers a VIEW intent with this uri to the top activity, as a browser's return (`sarotvpay://`) does. */
    fun link(uri: String) {
        stack.last().controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        settle()
    }

    private var away = false

    /** The user leaves the app: its activities are paused and stopped, the top one first. */
    fun home() {
        if (away) return
        away = true
        stack.reversed().forEach { it.controller.pause().stop() }
        settle()
    }

    /** The user comes back to the app: its activities are started again and resumed. */
    fun resume() {
        if (!away) return
        away = false
        stack.forEach { it.controller.restart().resume() }
        settle()
    }

    /** Time passes: the looper clock moves, and a started video plays that long. */
    fun wait(seconds: Double) {
        var left = (seconds * 1000).toLong()
        while (left > 0) {
            val step = minOf(left, 250L)
            AliPlayerFactory.getPlayers().forEach { it.advanceForTest(step) }
            step(step)
            left -= step
        }
        settle()
    }

    private var toastsSeen = 0
    private var externalSeen = 0

    /** The text of a toast shown since the last call, if any. */
    fun takeToast(): String? = ShadowToast.shownToastCount().takeIf { it > toastsSeen }
        ?.let { toastsSeen = it; ShadowToast.getTextOfLatestToast() }

    /** Intents for other apps started since the last call. */
    fun takeExternal(): List<Intent> = external.drop(externalSeen).also { externalSeen = external.size }

    /**
     * Runs the main looper while background work (network) goes on, launching and finishing activities. Compose content
     * is measured and laid out between the steps: Robolectric draws nothing, and Compose re-measures a changed screen
     * while drawing, as Compose's own test rule does.
     */
    fun settle(millis: Long = 3000) {
        val end = System.currentTimeMillis() + millis
        do {
            step(50)
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Moves the looper clock on, launches and finishes activities, and lays out the shown Compose content. */
    private fun step(clockMillis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMillis))
        launchStarted()
        finishFinished()
        windows().flatMap(::composeRoots).forEach { it.measureAndLayoutForTest() }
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
}

/** A test on the running app: started before each test, stopped after. */
abstract class AppTest {
    protected lateinit var app: AppHarness

    /** Runs before the app starts: what the Dart side has stored. */
    protected open fun beforeStart() {}

    @Before
    fun startApp() {
        beforeStart()
        app = AppHarness().start()
    }

    @After
    fun stopApp() {
        app.stop()
    }
}
