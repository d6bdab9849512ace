/*
 * Draws the bottom playback overlay for one episode of a vertically paged player: optional native
 * ad, an episode counter, an elapsed/total time label and a seek slider. BottomProgressBar decides
 * whether the overlay shows, by combining the shared controlsShown flag with a check that this
 * item is the one currently playing. BodyBuild lays out the content. ProgressSlider both displays
 * progress and sends seeks back through logic. The label and the slider read the same PlayDuration
 * state, so a seek that updates it moves both together.
 */
package videoplayer.progress

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.nativead.ImageSize
import app.nativead.NativeAdView

import com.eldetor.sv.newimage.models.videoPlayer.PlayDuration

import app.util.TimeFormatter

import ui.videolist.logic
import ui.videolist.state

/**
 * Lays out the ad row and the info row for the episode at selectedIndex, with a zero-based
 * selectedIndex and a one-based label; index 0 of 10 episodes shows "EP.1/EP.10".
 */
@Composable
fun BodyBuild(selectedIndex: Int, episodeCount: Int) {
    // The remember call has no key, so the state object is fetched once when this composable
    // enters composition and is reused on later recompositions.
    val playDuration = remember { state.getDurationState(selectedIndex) }
    // Read before the ad flag is checked, so the value is taken even when the ad is hidden.
    val adLoadResult = state.feedAdResult.value
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (state.feedAdEnabled.value) {
            NativeAdView(
                adLoadResult = adLoadResult,
                imageSize = ImageSize.Small,
                modifier = Modifier
            )
        }

        // The Box uses TopStart alignment, so the text row and the slider overlap instead of
        // stacking; their top paddings and the row's negative offset set the vertical gap between
        // them.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .offset(y = -5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // 左侧：剧集信息
                Text(
                    text = "EP." + (selectedIndex + 1) + "/EP." + episodeCount,
                    color = Color.White,
                    fontSize = 15.sp
                )
                // 右侧：播放时长
                Text(
                    modifier = Modifier.weight(1f),
                    text = "${TimeFormatter.format(playDuration.value.durationPosition)}/${
                        TimeFormatter.format(
                            playDuration.value.durationTotal
                        )
                    }",
                    color = Color.White,
                    fontSize = 15.sp,
                    textAlign = TextAlign.End
                )
            }
            // Receives the same MutableState as the time label above, so both reflect one
            // PlayDuration value.
            ProgressSlider(playDuration = playDuration)
        }


    }


}

/**
 * Animates the info overlay in and out for the item at index in the pager.
 */
@Composable
fun BottomProgressBar(modifier: Modifier, index: Int, episodeCount: Int) {

    // Holds the shared flag itself, not a copy, so toggling controlsShown elsewhere recomposes
    // every item's bar.
    val visibleState = remember { state.controlsShown }

    val visible by visibleState
    // Only the currently selected item shows its bar; the shared state itself is left untouched
    var isVisible = visible
    // For any non-playing index, this forces the bar hidden even while the controls are shown.
    if (state.playIndex.intValue != index) {
        isVisible = false
    }
    // Entry starts one full height below and slides up; exit slides down twice the height. Both
    // take 400 ms.
    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter = slideInVertically(
            animationSpec = tween(400),
            initialOffsetY = { it }
        ),
        exit = slideOutVertically(
            animationSpec = tween(400),
            targetOffsetY = { it * 2 }
        )
    ) {
        // 播放信息行
        BodyBuild(index, episodeCount)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProgressSlider(playDuration: MutableState<PlayDuration>) {
    val interactionSource = remember { MutableInteractionSource() }

    // Values are fractions from 0 to 1. Each drag step calls seekToFraction, and finishSeek runs
    // once the gesture ends. A total duration of zero or less disables the slider.
    Slider(
        value = playDuration.value.progress,
        onValueChange = { logic.seekToFraction(it) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        valueRange = 0f..1f,
        enabled = playDuration.value.durationTotal > 0L,
        onValueChangeFinished = { logic.finishSeek() },
        colors = SliderDefaults.colors(
            thumbColor = Color.White,
            activeTrackColor = Color.White,
            activeTickColor = Color.Transparent,
            inactiveTrackColor = Color.White.copy(alpha = 0.25f),
            inactiveTickColor = Color.Transparent,
            disabledActiveTickColor = Color.Transparent,
            disabledInactiveTickColor = Color.Transparent
        ),
        interactionSource = interactionSource,

        thumb = { sliderState ->
            SliderDefaults.Thumb(
                interactionSource = interactionSource,
                modifier = Modifier.size(6.dp),
                colors = SliderDefaults.colors(Color.Transparent)
            )
        },
        track = { sliderState ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .clip(RoundedCornerShape(1.5.dp))
                    .background(Color(0xFFC4C4C4).copy(alpha = 0.52f))
            ) {
                // The white fill width comes from playDuration.progress, not from sliderState, and
                // is clamped to 0 to 1 because fillMaxWidth expects a fraction; a progress of 0.4
                // fills 40% of the grey bar.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(playDuration.value.progress.coerceIn(0f, 1f))
                        .clip(RoundedCornerShape(1.5.dp))
                        .background(Color.White),
                )

            }
        }
    )
}
