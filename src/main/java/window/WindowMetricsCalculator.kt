package window

import android.app.Activity
import android.content.Context

interface WindowMetricsCalculator {
    companion object {
        // 对默认实现进行包装的装饰函数
        private var windowMetricsFactory: (WindowMetricsCalculator) -> WindowMetricsCalculator = { it }
        private val defaultCalculator: WindowMetricsCalculator = WindowMetricsCalculatorImpl()

        @JvmStatic
        fun getInstance(): WindowMetricsCalculator {
            // The factory is re-applied on every call to the one shared default instance. The
            // decorated result is not cached.
            return windowMetricsFactory(defaultCalculator)
        }
    }

    /**
     * 返回应定位应用程序内容或 UI 的区域。
     *
     * @param context [Context] 用于包含在度量中的边界对应的上下文。
     *
     * @return 当前 [WindowMetrics]
     */
    fun computeCurrentWindowMetrics(context: Context): WindowMetrics

    /**
     * 返回给定 [activity] 的当前 [WindowMetrics]。
     *
     * @see [WindowMetricsCalculator.computeCurrentWindowMetrics]
     */
    fun computeCurrentActivityMetrics(activity: Activity): WindowMetrics
}
