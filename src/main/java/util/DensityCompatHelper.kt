package util

import android.content.Context

/**
 * Reads the display density (pixels per dp) of a context.
 */
class DensityCompatHelper private constructor() {
    fun density(context: Context): Float = context.resources.displayMetrics.density

    companion object {
        private val instance = DensityCompatHelper()

        @JvmStatic
        fun getInstance(): DensityCompatHelper = instance
    }
}
