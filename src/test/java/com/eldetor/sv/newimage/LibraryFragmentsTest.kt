/*
 * Calls library pieces directly, without the app: window metrics and the layout-info flow, type
 * registries and the converter cache, the paired request coordinator, Glide loading and
 * configuration, creation extras, the blocking runner, the flow listener registry and the
 * staggered grid. Each test builds its own inputs and inline fakes. setUp resets Glide before
 * every test, and idleMain runs queued main-looper work so that coroutine, Glide and Compose
 * results exist before the assertions read them.
 */
package com.eldetor.sv.newimage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import androidx.core.util.Consumer
import androidx.test.core.app.ApplicationProvider
import androidx.window.layout.WindowLayoutInfo
import app.grid.StaggeredVerticalGrid
import app.jalvevio.WindowSdkExtensions
import app.registry.ConverterCache
import app.registry.KeyedListRegistry
import app.registry.TypeHandlerRegistry
import app.request.PairRequestCoordinator
import app.theme.ImageManager
import backend.WindowBackend
import blocking.BlockingRunner
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.engine.DecodePath
import com.bumptech.glide.load.engine.LoadPath
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.transcode.UnitTranscoder
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.bumptech.glide.manager.RequestManagerTreeNode
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestCoordinator
import extras.CreationExtras
import extras.MutableExtras
import java.io.File
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import selrovio.FlowListenerRegistry
import window.WindowInfoRepository
import window.WindowMetricsCalculator

/** Each library fragment called through its main public entry, as a caller would. */
@RunWith(RobolectricTestRunner::class)
class LibraryFragmentsTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Drops the process-wide Glide instance so that each test using Glide starts from a
        // freshly built one.
        Glide.tearDown()
    }

    /**
     * Robolectric's main looper runs posted work only when idled. The Dispatchers.Main coroutine,
     * the Glide callbacks and the Compose layout in these tests all depend on this call.
     */
    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun windowMetricsAndLayoutInfoOfAnActivity() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val metrics = WindowMetricsCalculator.getInstance().computeCurrentActivityMetrics(activity)
        assertTrue(metrics.toString(), metrics.rectBounds.width() > 0 && metrics.rectBounds.height() > 0)
        assertEquals(activity.resources.displayMetrics.density, metrics.density)

        val info = WindowLayoutInfo(emptyList())
        var registered: Consumer<WindowLayoutInfo>? = null
        var unregistered: Consumer<WindowLayoutInfo>? = null
        // Records the callback it receives and delivers info to it at once through the given
        // executor. It also records the callback passed to unregister, so the test can check that
        // both are the same object.
        val backend = object : WindowBackend {
            override fun registerCallback(context: Context, executor: Executor, callback: Consumer<WindowLayoutInfo>) {
                registered = callback
                executor.execute { callback.accept(info) }
            }
            override fun unregisterCallback(callback: Consumer<WindowLayoutInfo>) { unregistered = callback }
        }
        val repository = WindowInfoRepository(WindowMetricsCalculator.getInstance(), backend, object : WindowSdkExtensions() {})
        // first() takes one value and then ends the collection. The second assertion below relies
        // on that ending unregistering the very callback that was registered.
        val first = CoroutineScope(Dispatchers.Main).async { repository.windowLayoutInfo(activity).first() }
        idleMain()
        // getCompleted throws if the deferred has not finished, so this also checks that one idle
        // of the main looper was enough.
        assertSame(info, first.getCompleted())
        assertSame("the collector's callback is removed when collection ends", registered, unregistered)
    }

    @Test
    fun registriesFindByTypeAndTheConverterCacheKeepsMissingChains() {
        val charSequences = Encoder<Any> { _, _, _ -> true }
        val anything = Encoder<Any> { _, _, _ -> true }
        // find(String) returns the handler registered for CharSequence, so a lookup matches a
        // registered supertype. Integer has no registered supertype here and gets null.
        val handlers = TypeHandlerRegistry().apply { register(CharSequence::class.java, charSequences) }
        assertSame(charSequences, handlers.find(String::class.java))
        assertNull(handlers.find(Integer::class.java))

        val keyed = KeyedListRegistry()
        keyed.register("late", anything, Any::class.java, String::class.java)
        keyed.register("early", charSequences, Any::class.java, String::class.java)
        // setKeys puts "early" first although it was registered second. The query (Integer,
        // CharSequence) matches both entries registered as (Any, String), and collect returns them
        // in key order.
        keyed.setKeys(listOf("early"))
        assertEquals(listOf(charSequences, anything), keyed.collect(Integer::class.java, CharSequence::class.java))

        val cache = ConverterCache()
        val s = String::class.java; val b = Bitmap::class.java; val d = Drawable::class.java
        assertNull(cache.get(s, b, d))
        // Storing null leaves an entry that isDefault recognises. A chain looked up and not found
        // therefore reads differently from a chain never stored, which returns null as above.
        cache.put(s, b, d, null)
        assertTrue(cache.isDefault(cache.get(s, b, d)))
        // A String-to-Bitmap LoadPath with one DecodePath, no decoders and the unit transcoder;
        // the checks below use only its identity.
        val path = LoadPath(s, b, b, listOf(DecodePath(s, b, b, emptyList(), UnitTranscoder.get(), null)), null)
        cache.put(s, b, b, path)
        assertSame(path, cache.get(s, b, b))
        assertFalse(cache.isDefault(path))
    }

    @Test
    fun pairRequestCoordinatorStartsTheAlternateFirstAndClearsItWhenThePrimarySucceeds() {
        val log = mutableListOf<String>()
        fun request(name: String) = object : Request {
            override fun begin() { log += "$name begin" }
            override fun clear() { log += "$name clear" }
            override fun pause() {}
            override fun isRunning() = false
            override fun isComplete() = false
            override fun isCleared() = false
            override fun isAnyResourceSet() = false
            override fun isEquivalentTo(other: Request?) = other === this
        }
        val parent = object : RequestCoordinator {
            override fun canSetImage(request: Request?) = true
            override fun canNotifyStatusChanged(request: Request?) = true
            override fun canNotifyCleared(request: Request?) = true
            override fun isAnyResourceSet() = false
            override fun onRequestSuccess(request: Request?) { log += "parent success" }
            override fun onRequestFailed(request: Request?) { log += "parent failed" }
            override fun getRoot(): RequestCoordinator = this
        }
        val primary = request("primary")
        val alternate = request("alternate")
        val pair = PairRequestCoordinator(Any(), parent).apply { setRequests(primary, alternate) }
        // begin starts the alternate before the primary, as the log shows. While neither request
        // has finished, the alternate may still set its image.
        pair.begin()
        assertTrue(pair.isRunning)
        assertTrue(pair.canSetImage(alternate))
        // On the primary's success the coordinator reports to the parent and then clears the
        // alternate. After that, the alternate may not set an image and the pair counts as
        // complete.
        pair.onRequestSuccess(primary)
        assertEquals(listOf("alternate begin", "primary begin", "parent success", "alternate clear"), log)
        assertTrue(pair.isComplete)
        assertFalse("the alternate may not replace the primary's image", pair.canSetImage(alternate))
    }

    @Test
    fun imageManagerLoadsAFileThroughGlide() {
        val file = File(context.cacheDir, "dot.png")
        // Writes a 4x4 ARGB PNG into the cache directory as the file to load.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val lifecycle = object : Lifecycle {
            // Starts each listener as soon as it is added, so the manager sees a started lifecycle
            // and runs its requests.
            override fun addListener(listener: LifecycleListener) = listener.onStart()
            override fun removeListener(listener: LifecycleListener) {}
        }
        val manager = ImageManager(Glide.get(context), lifecycle, RequestManagerTreeNode { emptySet() }, context)
        val future = manager.load(file).submit()
        val end = System.currentTimeMillis() + 10_000
        // The load finishes through main-thread callbacks, so this idles the main looper every 10
        // ms until the future is done or 10 seconds pass.
        while (!future.isDone && System.currentTimeMillis() < end) { idleMain(); Thread.sleep(10) }
        assertTrue(future.get() is Drawable)
    }

    @Test
    fun glideInitAppliesMyAppGlideModule() {
        // Built with a default GlideBuilder, the instance is still expected to use a pool sized
        // for 6 bitmap-pool screens (with 2 memory-cache screens). Its requests should prefer
        // RGB_565 and disallow hardware bitmaps.
        Glide.init(context, GlideBuilder())
        val pool = MemorySizeCalculator.Builder(context).setMemoryCacheScreens(2f).setBitmapPoolScreens(6f).build().bitmapPoolSize
        assertEquals(pool.toLong(), Glide.get(context).bitmapPool.maxSize)
        // Nothing is fetched here; the test only reads the options of the request builder.
        val options = Glide.with(context).load("https://img.example/a.png").options
        assertEquals(DecodeFormat.PREFER_RGB_565, options.get(Downsampler.DECODE_FORMAT))
        assertEquals(false, options.get(Downsampler.ALLOW_HARDWARE_CONFIG))
    }

    @Test
    fun mutableExtrasCopyTheirSourceAndEmptyHoldsNothing() {
        val key = object : CreationExtras.Key {}
        assertNull(CreationExtras.Empty[key])
        val first = MutableExtras().apply { this[key] = "a" }
        // MutableExtras(first) copies first's entries: writing "b" into the copy leaves first at
        // "a". An empty MutableExtras equals CreationExtras.Empty.
        val copy = MutableExtras(first).apply { this[key] = "b" }
        assertEquals("a", first[key])
        assertEquals("b", copy[key])
        assertEquals(CreationExtras.Empty, MutableExtras())
    }

    @Test
    fun blockingRunnerSurvivesAnInterruptAndRethrowsFailures() {
        // An interrupt set before delay does not stop the block, which still returns 42. The
        // second call shows that an exception thrown inside the block comes out to the caller.
        assertEquals(42, BlockingRunner.runBlocking { Thread.currentThread().interrupt(); delay(20); 42 })
        assertThrows(IllegalStateException::class.java) { BlockingRunner.runBlocking { delay(1); error("boom") } }
    }

    @Test
    fun flowListenerRegistryDeliversUntilStopped() {
        val flow = MutableStateFlow<Any?>(1)
        val got = mutableListOf<Any?>()
        val consumer = Consumer<Any?> { got += it }
        val registry = FlowListenerRegistry()
        val inline = Executor { it.run() }
        // Starting the same consumer twice on the same flow does not deliver twice, so got holds 1
        // and 2 once each. The inline executor runs each delivery on the calling thread, and after
        // stop the value 3 reaches nothing.
        registry.start(inline, consumer, flow)
        registry.start(inline, consumer, flow)
        flow.value = 2
        registry.stop(consumer)
        flow.value = 3
        assertEquals(listOf<Any?>(1, 2), got)
    }

    @Test
    fun staggeredGridPutsEachItemInTheShortestColumn() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val at = arrayOfNulls<Offset>(3)
        activity.setContent {
            // Heights 100, 40 and 30 in two columns. Item 0 takes the left column and item 1 the
            // empty right one. Item 2 goes into the right column, whose height of 40 is less than
            // 100, so its x equals item 1's and its y is 40 dp times the density.
            StaggeredVerticalGrid(columns = 2, verticalSpacing = 0.dp, horizontalSpacing = 0.dp) {
                listOf(100, 40, 30).forEachIndexed { i, h ->
                    Box(Modifier.height(h.dp).onGloballyPositioned { at[i] = it.positionInParent() })
                }
            }
        }
        idleMain()
        val density = activity.resources.displayMetrics.density
        assertTrue(at[1]!!.x > at[0]!!.x)
        assertEquals(Offset(at[1]!!.x, 40 * density), at[2])
    }
}
