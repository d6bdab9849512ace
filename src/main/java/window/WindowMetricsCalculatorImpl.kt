/*
 * Computes WindowMetrics by passing each request to the shared WindowMetricsCompat instance, along
 * with the DensityCompatHelper supplied at construction. The current-window, current-activity and
 * maximum-activity calculations differ only in which WindowMetricsCompat method they call. The
 * density helper defaults to DensityCompatHelper's shared instance.
 */
package window

import android.app.Activity
import android.content.Context
import androidx.core.view.WindowInsetsCompat
import util.DensityCompatHelper
import util.WindowMetricsCompat

/**
 * 通过 [WindowMetricsCompat] 计算窗口度量的默认实现
 */
class WindowMetricsCalculatorImpl(
    private val densityHelper: DensityCompatHelper = DensityCompatHelper.getInstance()
) : WindowMetricsCalculator {

    // 参与计算的 WindowInsets 类型
    private val supportedTypes: ArrayList<Int> = arrayListOf(
        WindowInsetsCompat.Type.statusBars(), WindowInsetsCompat.Type.navigationBars(),
        WindowInsetsCompat.Type.captionBar(),
        WindowInsetsCompat.Type.ime(), WindowInsetsCompat.Type.systemGestures(),
        WindowInsetsCompat.Type.mandatorySystemGestures(),
        WindowInsetsCompat.Type.tappableElement(), WindowInsetsCompat.Type.displayCutout()
    )

    override fun computeCurrentWindowMetrics(context: Context): WindowMetrics {
        return WindowMetricsCompat.getInstance().currentWindowMetrics(context, densityHelper)
    }

    override fun computeCurrentActivityMetrics(activity: Activity): WindowMetrics {
        return WindowMetricsCompat.getInstance().currentActivityMetrics(activity, densityHelper)
    }

    /*
     * 计算 activity 的最大窗口度量
     */
    fun computeMaximumActivityMetrics(activity: Activity): WindowMetrics {
        // This method is not part of WindowMetricsCalculator, so it can be reached only through a
        // WindowMetricsCalculatorImpl reference.
        return WindowMetricsCompat.getInstance().maximumWindowMetrics(activity, densityHelper)
    }
}
