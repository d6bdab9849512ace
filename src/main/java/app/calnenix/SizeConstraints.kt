/*
 * Converts Compose layout constraints and a Glide request's override into a Glide Size, or null
 * when either dimension fails Glide's validity check.
 */
@file:OptIn(InternalGlideApi::class)

package app.calnenix

import androidx.compose.ui.unit.Constraints
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.ktx.InternalGlideApi
import com.bumptech.glide.integration.ktx.Size
import com.bumptech.glide.integration.ktx.isValidGlideDimension as isValid

internal fun Constraints.toSizeOrNull(): Size? {
    // An unbounded side maps to Int.MIN_VALUE; if either side fails isValid, the whole result is
    // null.
    val width = if (hasBoundedWidth) maxWidth else Int.MIN_VALUE
    val height = if (hasBoundedHeight) maxHeight else Int.MIN_VALUE
    return if (width.isValid() && height.isValid()) Size(width, height) else null
}

/**
 * Reads the override set on the request, so only a request with both override sides valid gives a
 * Size.
 */
internal fun RequestBuilder<*>.toSizeOrNull() = if (hasBoundedSize()) {
    Size(overrideWidth, overrideHeight)
} else null

internal fun RequestBuilder<*>.hasBoundedSize() = overrideWidth.isValid() && overrideHeight.isValid()
