/*
 * Builds one full-screen page of the video feed by stacking the player, the play/pause button, the
 * cover image, the side action buttons and the bottom progress bar in one Box, each placed by
 * alignment. Later children draw on top, so the cover is drawn above the player and the play/pause
 * button. The same series state is shared with the cover, the side buttons and the progress bar,
 * and index selects this page's entries in shared state. A tap anywhere on the page toggles
 * playback through logic.
 */
package app.foryou.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.eldetor.sv.newimage.models.foryou.ForYouSeries
import talroNo.logic
import talroNo.state

/**
 * 单个视频页面
 * @param index 当前视频索引
 */
@Composable
internal fun VideoPage(index: Int, totalVideos: Int, series: MutableState<ForYouSeries>, ) {
    // 拖动状态，回调中处理拖动距离
    val draggableState = rememberDraggableState { delta ->
        onDragDelta(delta)
    }

    // The page-wide click has no ripple indication, so the only visible result of a tap is the
    // change in play state.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                onClick()
            }
    ) {


        // 视频播放器
        VideoPlayerView(
            modifier = Modifier.align(Alignment.Center),
            page = index,
            stateIn = state)

        // 播放暂停按钮
        PlayPauseButton(
            modifier = Modifier.align(Alignment.Center),
            page = index
        )

        // 视频封面
        CoverImage(series,Modifier.align(Alignment.Center),index)

        // 右侧功能按钮
        FunctionButton(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .offset(y = 120.dp)
                .padding(end = 16.dp),
            page = index,
            series = series
        )

        // 底部进度条
        BottomProgressBar(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            index = index,
            series
        )

    }
}


/**
 * 处理拖动距离
 */
private fun onDragDelta(delta: Float) {
    println("拖动距离: $delta") // 调试信息
    logic.scrollPagerBy(delta)
}

/**
 * No page index is passed, so the same toggle call runs whichever page is tapped.
 */
private fun onClick(){
    logic.togglePlayPause()
}
