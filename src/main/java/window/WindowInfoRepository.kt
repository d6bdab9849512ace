/*
 * Turns WindowBackend's callback-based layout updates into a Flow for one activity. Each collector
 * registers its own Consumer. Closing the flow unregisters that same Consumer, and collection runs
 * on the main dispatcher.
 */
package window

import android.app.Activity
import backend.WindowBackend
import app.jalvevio.WindowSdkExtensions
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * WindowInfoTracker 的实现，以 Flow 的形式提供 activity 的窗口布局信息
 */
class WindowInfoRepository(
    private val windowMetricsCalculator: WindowMetricsCalculator,
    private val windowBackend: WindowBackend,
    private val windowSdkExtensions: WindowSdkExtensions
) : WindowInfoTracker {
    override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> {
        return callbackFlow {
            // trySend never suspends, so when the channel buffer is full an update is dropped and
            // the backend thread is not blocked.
            val layoutStateChangeCallback = Consumer<WindowLayoutInfo> { newLayoutInfo ->
                trySend(newLayoutInfo)
            }
            // 回调直接在调用线程执行
            val executor = Executor(Runnable::run)
            windowBackend.registerCallback(activity, executor, layoutStateChangeCallback)
            awaitClose { windowBackend.unregisterCallback(layoutStateChangeCallback) }
        }.flowOn(Dispatchers.Main)
    }
}
