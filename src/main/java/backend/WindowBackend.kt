package backend

import android.content.Context
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor

/**
 * Source of window layout changes for [window.WindowInfoRepository]: a registered callback gets
 * each new [WindowLayoutInfo] on the given executor until it is unregistered.
 */
interface WindowBackend {
    fun registerCallback(context: Context, executor: Executor, callback: Consumer<WindowLayoutInfo>)

    fun unregisterCallback(callback: Consumer<WindowLayoutInfo>)
}
