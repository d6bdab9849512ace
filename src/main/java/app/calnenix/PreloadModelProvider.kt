/*
 * Adapts PreloaderData to Glide's ListPreloader, so that each list position yields one model and
 * PreloaderData builds that model's request.
 */
package app.calnenix

import android.graphics.drawable.Drawable
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

internal class PreloadModelProvider(
    private val requestManager: RequestManager,
    private val data: PreloaderData
) : ListPreloader.PreloadModelProvider<Any> {
    /**
     * One model per position, so each row preloads one image.
     */
    override fun getPreloadItems(position: Int): List<Any> = listOf(data.dataAccessor(position))

    override fun getPreloadRequestBuilder(item: Any): RequestBuilder<Drawable> = data.buildRequest(requestManager, item)
}
