/*
 * All three methods build WindowMetrics the same way and differ only in which bounds they ask for
 * and whether they take a Context or an Activity. One instance is shared through the companion.
 */
package util

import android.app.Activity
import android.content.Context
import androidx.window.layout.WindowMetricsCalculator
import window.WindowMetrics

/**
 * Window bounds from androidx.window's public WindowMetricsCalculator, with the density that the
 * given [DensityCompatHelper] reads.
 */
class WindowMetricsCompat private constructor() {
    /**
     * This is a getter, so getOrCreate is called again on each use rather than held in a field.
     */
    private val calculator get() = WindowMetricsCalculator.getOrCreate()

    fun currentWindowMetrics(context: Context, densityHelper: DensityCompatHelper): WindowMetrics =
        WindowMetrics(calculator.computeCurrentWindowMetrics(context).bounds, densityHelper.density(context))

    fun currentActivityMetrics(activity: Activity, densityHelper: DensityCompatHelper): WindowMetrics =
        WindowMetrics(calculator.computeCurrentWindowMetrics(activity).bounds, densityHelper.density(activity))

    /**
     * Maximum bounds are the largest the window could take, not its current size, for example in
     * multi-window mode.
     */
    fun maximumWindowMetrics(activity: Activity, densityHelper: DensityCompatHelper): WindowMetrics =
        WindowMetrics(calculator.computeMaximumWindowMetrics(activity).bounds, densityHelper.density(activity))

    companion object {
        private val instance = WindowMetricsCompat()

        @JvmStatic
        fun getInstance(): WindowMetricsCompat = instance
    }
}
