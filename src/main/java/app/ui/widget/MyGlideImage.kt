/*
 * Composables that show an image through Glide's Compose integration, with a looping Lottie
 * animation as the loading state. MyGlideImage always stretches to full width, shows the animation
 * while loading, and uses the error_404 mipmap both as the failure placeholder and as the
 * request's error image. MyGlideImageDefault passes the caller's modifier through unchanged and
 * shows the animation on loading and on failure only when isLoading is true. Both turn
 * downsampling off, so Glide decodes images at full size.
 */
package app.ui.widget

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.res.DrawableRes
import app.res.MipmapRes
import app.res.MiscRes
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

@Composable
private fun Loading(modifier: Modifier? = null) {
    // The composition is null until the raw resource is parsed, and LottieAnimation draws nothing
    // until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(MiscRes.loading))

    // Loops the loading animation endlessly
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = Int.MAX_VALUE
    )

    // A passed modifier replaces the whole full-width, wrap-height default chain rather than
    // extending it.
    Box(
        modifier = modifier ?: Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        // The animation is fixed at 40dp and centered, overriding the box's TopStart alignment.
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.Center),
            contentScale = ContentScale.Inside
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MyGlideImage(
    model: Any,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.FillWidth
) {
    val containerModifier: Modifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()

    val loading = placeholder { Loading() }

    val failure = placeholder {
        GlideImage(
            model = MipmapRes.error_404,
            contentDescription = null,
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.Inside
        )
    }

    // remember keeps one lambda instance across recompositions, so GlideImage gets a stable
    // transform; the lambda captures nothing, so no keys are needed.
    val downsampleError = remember {
        { imageRequest: RequestBuilder<Drawable> ->
            imageRequest
                .error(MipmapRes.error_404)
                .downsample(DownsampleStrategy.NONE)
        }
    }

    GlideImage(
        model = model,
        contentDescription = null,
        modifier = containerModifier,
        contentScale = scale,
        loading = loading,
        failure = failure,
        requestBuilderTransform = downsampleError
    )
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MyGlideImageDefault(
    model: Any,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.FillWidth,
    isLoading: Boolean = true
) {
    // Because modifier is never null here, the animation box takes the caller's modifier instead
    // of the full-width default; with isLoading false, the area stays empty.
    val loading = placeholder {
        if (isLoading) Loading(modifier)
    }

    val failure = placeholder {
        if (isLoading) Loading(modifier)
    }

    // Failed requests fall back to the loading drawable, not to error_404 as in MyGlideImage.
    val downsampleLoading = remember {
        { imageRequest: RequestBuilder<Drawable> ->
            imageRequest
                .error(DrawableRes.loading)
                .downsample(DownsampleStrategy.NONE)
        }
    }

    GlideImage(
        model = model,
        contentDescription = null,
        modifier = modifier,
        contentScale = scale,
        loading = loading,
        failure = failure,
        requestBuilderTransform = downsampleLoading
    )
}
