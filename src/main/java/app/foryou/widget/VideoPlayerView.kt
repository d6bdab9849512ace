/*
 * Hosts one TextureView per pager page inside Compose and records it in the shared state's
 * textureViews map under that page. The view carries a listener that attaches the player to its
 * surface.
 */
package app.foryou.widget

import android.view.TextureView
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import android.content.Context
import app.theme.AppColors
import talroNo.ForYouVideoListState

@Composable
fun VideoPlayerView(
    modifier: Modifier = Modifier,
    page: Int,
    stateIn: ForYouVideoListState
) {
    val state = remember { stateIn }
    // factory runs only when the AndroidView is first created, so the view and its listener keep
    // the page and state from that moment.
    AndroidView(
        factory = { context ->
            createTextureView(state, page, context)
        },
        modifier = modifier.background(AppColors.background)
    )
}

fun createTextureView(
    state: ForYouVideoListState,
    page: Int,
    context: Context
): TextureView {
    return TextureView(context).apply {
        layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        keepScreenOn = true
        surfaceTextureListener = VideoSurfaceListener(state,page)
        // VideoSurfaceListener removes this entry when the view's surface is destroyed.
        state.textureViews[page] = this
    }
}
