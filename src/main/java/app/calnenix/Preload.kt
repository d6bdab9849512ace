/*
 * Builds a Glide ListPreloader for a Compose list and keeps it across recompositions. The request
 * manager is cached per context, and the preloader and its state are rebuilt only when a keyed
 * input changes.
 */
package app.calnenix

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder

@Composable
fun rememberPreloadingData(
    dataSize: Int, dataGetter: (index: Int) -> Any, size: Size,
    maxPreload: Int = 10, limit: Int? = null,
    requestBuilderTransform: (Any, RequestBuilder<Drawable>) -> RequestBuilder<Drawable>
): PreloadingState {
    val context = LocalContext.current
    val glide = remember(context) { Glide.with(context) }
    // Lambdas are keys here too, so a lambda that compares unequal to the previous one rebuilds
    // the whole preloader.
    return remember(glide, dataSize, dataGetter, size, maxPreload, limit, requestBuilderTransform) {
        val data = PreloaderData(dataSize, dataGetter, requestBuilderTransform, size)
        val preloader = ListPreloader(
            glide, PreloadModelProvider(glide, data), PreloaderDataSizeProvider(data), maxPreload
        )
        PreloadingState(dataSize, dataGetter, glide, size, limit, preloader, requestBuilderTransform)
    }
}

/**
 * Truncates toward zero, e.g. Size(99.7f, 40.2f) gives [99, 40].
 */
internal fun Size.toIntArray(): IntArray = intArrayOf(width.toInt(), height.toInt())
