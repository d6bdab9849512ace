package app.calnenix

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.geometry.Size
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

/**
 * Result of rememberPreloadingData (same scheme as Glide compose's GlidePreloadingData): get(index)
 * returns the item and its request, and tells the preloader that index is on screen, so the next
 * items are loaded ahead.
 */
class PreloadingState internal constructor(
    val size: Int,
    private val indexToData: (Int) -> Any,
    private val requestManager: RequestManager,
    private val preloadImageSize: Size,
    private val fixedVisibleItemCount: Int?,
    private val preloader: ListPreloader<Any>,
    private val requestBuilderTransform: (Any, RequestBuilder<Drawable>) -> RequestBuilder<Drawable>,
) {
    @Composable
    operator fun get(index: Int): Pair<Any, RequestBuilder<Drawable>> {
        val item = indexToData(index)
        val sizeArray = preloadImageSize.toIntArray()
        val request = requestBuilderTransform(item, requestManager.asDrawable().override(sizeArray[0], sizeArray[1]))
        LaunchedEffect(preloader, index) {
            preloader.onScroll(null, index, fixedVisibleItemCount ?: 1, size)
        }
        return item to request
    }
}

/**
 * Every item is preloaded at the size given to rememberPreloadingData.
 */
internal class PreloaderDataSizeProvider(private val data: PreloaderData) : ListPreloader.PreloadSizeProvider<Any> {
    override fun getPreloadSize(item: Any, adapterPosition: Int, perItemPosition: Int): IntArray = data.size.toIntArray()
}
