package window

import android.app.Activity
import android.content.Context
import androidx.core.view.j1_2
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
        j1_2.n_2.h(), j1_2.n_2.g(),
        j1_2.n_2.b(),
        j1_2.n_2.d(), j1_2.n_2.j(),
        j1_2.n_2.f(),
        j1_2.n_2.k(), j1_2.n_2.c()
    )

    /**
     * Both compute methods delegate to the WindowMetricsCompat singleton with the densityHelper
     * given at construction.
     */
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
        // Uses the same compat singleton and density helper as the current-metrics methods, but
        // asks for the maximum bounds instead.
        return WindowMetricsCompat.getInstance().maximumWindowMetrics(activity, densityHelper)
    }
}
