/*
 * Bundles a list's size, item accessor, request transform and target size, and turns an item into
 * a Glide drawable request.
 */
package app.calnenix

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Size
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

internal data class PreloaderData(
    val dataSize: Int,
    val dataAccessor: (Int) -> Any,
    val requestBuilderTransform: (Any, RequestBuilder<Drawable>) -> RequestBuilder<Drawable>,
    val size: Size
) {
    /**
     * The request from asDrawable has no model yet, so the transform is where the item gets
     * loaded.
     */
    fun buildRequest(requestManager: RequestManager, item: Any): RequestBuilder<Drawable> {
        val request = requestManager.asDrawable()
        return requestBuilderTransform(item, request)
    }
}
