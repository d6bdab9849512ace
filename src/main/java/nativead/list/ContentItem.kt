package nativead.list

import app.nativead.ImageSize

/**
 * One row of the native ad list: content, or an ad slot (isAd) drawn at imageSize.
 */
data class ContentItem(
    val id: String,
    val title: String,
    val description: String,
    val thumbnailUrl: String? = null,
    val isAd: Boolean = false,
    val imageSize: ImageSize? = null,
)
