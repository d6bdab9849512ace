package app.foryou.widget

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.MipmapRes
import talroNo.logic
import talroNo.state

/**
 * 播放/暂停按钮
 */

object PlayPauseButtonSingletons {
    // 预创建的播放/暂停按钮内容Lambda
    val playPauseLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        PlayPauseButtonContent()
    }

    @Composable
    private fun AnimatedVisibilityScope.PlayPauseButtonContent() {
        // Remembered so the same source survives recomposition; with indication = null a tap shows
        // no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                togglePlayback()
            },
            contentAlignment = Alignment.Center
        ) {
            // Both the icon and the description read isPlaying while composing, so a change to
            // it swaps them. The description names what a tap will do: pause while playing.
            Image(
                painter = painterResource(
                    id = if (state.isPlaying.value) MipmapRes.icon_playing_btn
                         else MipmapRes.icon_pause_btn
                ),
                contentDescription = if (state.isPlaying.value) "暂停" else "播放",
                modifier = Modifier.size(60.dp)
            )
        }
    }

    /**
     * Only forwards to the page logic; the icon changes when isPlaying does, not here.
     */
    private fun togglePlayback() {
        logic.togglePlayPause()
    }
}
