/*
 * Connects a page's TextureView surface to the shared player, and drops that page's view from the
 * map when its surface goes away.
 */
package app.foryou.widget

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import talroNo.ForYouVideoListState

class VideoSurfaceListener(val state: ForYouVideoListState, val page: Int) :
    TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        print("onSurfaceTextureAvailable")
        // Only the current page binds. A page whose surface appears while it is off-screen leaves
        // the player's surface untouched.
        if (state.currentPage.intValue == page)
            state.player?.setSurface(Surface(surfaceTexture))
    }

    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        print("onSurfaceTextureDestroyed")
        state.textureViews.remove(page)
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }

}
