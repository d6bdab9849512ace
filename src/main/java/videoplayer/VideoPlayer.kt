package videoplayer

import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ui.videolist.PlaybackViewModel

/**
 * One SurfaceView per pager page. The view is registered in state.surfaceViews under its page, so
 * attachPlayer can bind it; when the surface of the page that is playing is created, it is handed
 * to the player at once.
 */
@Composable
fun VideoPlayer(modifier: Modifier = Modifier, page: Int, state: PlaybackViewModel) {
    AndroidView(
        modifier = modifier.fillMaxSize(),
        factory = { context ->
            SurfaceView(context).apply {
                holder.addCallback(object : SurfaceHolder.Callback {
                    override fun surfaceCreated(holder: SurfaceHolder) {
                        if (state.playIndex.intValue == page) state.player?.setSurface(holder.surface)
                    }

                    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

                    override fun surfaceDestroyed(holder: SurfaceHolder) {}
                })
                state.surfaceViews[page] = this
            }
        }
    )
    DisposableEffect(page) {
        onDispose { state.surfaceViews.remove(page) }
    }
}
