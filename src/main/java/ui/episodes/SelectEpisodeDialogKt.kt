/*
 * Builds the episode picker bottom sheet: a header with the series cover, title and tags, a
 * scrollable row of range tabs, and a six-column grid of episode cells. The tab row and the grid
 * talk through the shared `state` object. The grid publishes its LazyGridState in state.gridState
 * so a tab click can scroll it to index * 30. The grid's scroll listener writes
 * firstVisibleItemIndex / 30 back into state.selectedRangeIndex, and that write-back is gated by
 * suppressPageSync, which is reset to false whenever a scroll ends. Tapping a real episode calls
 * logic.scrollToEpisode with its grid index.
 */
package ui.episodes

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import com.eldetor.sv.newimage.models.series.response.Record
import app.ui.widget.MyGlideImageDefault
import kotlinx.coroutines.launch
import ui.videolist.logic
import ui.videolist.state

// 全局防跳转标志：为 true 时滚动不同步当前 Tab
private var suppressPageSync = false
@Composable
internal fun HeaderSection() {
    // Reading seriesState.value in the tag row ties recomposition to this state, so tag changes
    // redraw the row.
    val seriesState = remember { state.seriesList }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // The box is fixed at 62dp high and its width wraps the image, so FillHeight scaling lets
        // the cover keep its own aspect ratio.
        Box(
            modifier = Modifier
                .height(62.dp)
                .wrapContentWidth()
                .clip(RoundedCornerShape(3.45f.dp))
                .background(Color(0xFF2B2B2B)),
            contentAlignment = Alignment.Center,
        ) {
            // A null fileUrl is passed as an empty string.
            MyGlideImageDefault(
                state.seriesList.value.fileUrl ?: "",
                modifier = Modifier.height(62.dp).wrapContentWidth(),
                scale = ContentScale.FillHeight
            )
        }
        Column(
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A height of 36dp with a 14sp line height leaves room for two lines, and maxLines = 2
            // with an ellipsis cuts off longer titles.
            Text(
                text = state.seriesList.value.playName.toString(),
                fontSize = 14.sp,
                fontFamily = AppColors.fontFamily,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 14.sp,
                modifier = Modifier
                    .height(36.dp)
            )
            // A null tag list gives zero items, and a null tagName shows as an empty pill.
            LazyRow(
                modifier = Modifier.padding(top = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = {
                    items(seriesState.value.tags?.size ?: 0) { index: Int ->
                        Pill(seriesState.value.tags?.get(index)?.tagName ?: "")
                    }
                }
            )
        }
    }
}
@Composable
internal fun EpisodesGrid(modifier: Modifier = Modifier) {
    // remember has no key, so this padded list is built once and later changes to records are not
    // reflected while the composable stays in composition.
    val list = remember {
        ArrayList<Record>().apply {
            (addAll(state.seriesList.value.records) )
            // 计算需要填充的空格数
            val currentSize = this.size
            // The list is padded up to a multiple of 30 and then given one more blank item. For
            // example, 45 records gives remainder 15, so 15 + 1 blanks are added for 61 items.
            // With 60 records, 0 + 1 blank is added.
            val remainder = currentSize % 30
            val emptyItemsNeeded = if (remainder == 0) 0 else 30 - remainder
            addAll(
                List(emptyItemsNeeded + 1) { Record() }
            )
        }
    }
    // 以当前播放集为初始位置
    val episodesGridState =
        rememberLazyGridState(state.playIndex.intValue)
    // Exposes the grid state so JumpTabRow can call scrollToItem on it.
    state.gridState = episodesGridState
    // 监听滚动位置变化，打印日志并同步当前 Tab
    LaunchedEffect(episodesGridState) {
        // Emits each time the first visible index or its pixel offset changes.
        snapshotFlow {
            episodesGridState.firstVisibleItemIndex to
                episodesGridState.firstVisibleItemScrollOffset
        }.collect { (firstIndex, offset) ->
            println("当前滑动位置: 第一个可见项索引 = $firstIndex, 偏移量 = ${offset}px")
            // Each 30 items form one tab page. For example, firstIndex 45 gives page 1.
            val newPage = firstIndex / 30
            // The page is written only when it differs and the suppress flag is off.
            if (newPage != state.selectedRangeIndex.intValue && !suppressPageSync) state.selectedRangeIndex.intValue =
                newPage
        }
    }
    // 监听滑动状态
    val isScrolling = episodesGridState.isScrollInProgress
    // Keyed on the scrolling flag, this effect reruns on every start and stop of a scroll, and
    // each stop clears suppressPageSync.
    LaunchedEffect(isScrolling) {
        if (episodesGridState.isScrollInProgress) println("开始滑动") else {
            println("滑动结束")
            suppressPageSync = false // 允许同步页码
        }
    }
    // With six fixed columns, one 30-item page is exactly five rows.
    LazyVerticalGrid(
        columns = GridCells.Fixed(6),
        modifier = modifier.fillMaxWidth(),
        state = episodesGridState,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Records are added before the blanks, so for a real episode the grid index equals its
        // index in records.
        itemsIndexed(list) { index: Int, item: Record ->
            EpisodeCell(index, item)
        }
    }
}
@Composable
private fun EpisodeCell(
    index: Int,
    item: Record
) {
    // The scope survives recomposition so the click coroutine is not cancelled by redraws.
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .clickable(role = Role.Button, onClick = {
                scope.launch {
                    // Blank padding Records have a null id, so taps on them are ignored.
                    if (item.id == null) return@launch
                    logic.scrollToEpisode(index)
                }
            }),
        contentAlignment = Alignment.TopStart
    ) {
        // The transparent square keeps the blank cell the same size as a real cell, so the grid
        // layout stays even.
        if (item.id == null){
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.Transparent),
                contentAlignment = Alignment.Center,
            ) {
            }
        }else{
            // Styles are chosen in this order: playing, then free, then unlocked, then locked.
            // Labels are 1-based, so index 0 shows as episode 1.
            val playingPosition =  remember { state.playIndex }
            if (index == playingPosition.intValue) PlayingEpisodeItem(index + 1,
                item.ifUnlock,
                item.ifFree) else if (item.ifFree) FreeEpisodeItem(index + 1) else {
                if (item.ifUnlock) UnlockedEpisodeItem(index + 1) else LockedEpisodeItem(index + 1)
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectEpisodeDialog(
    showSelectDialog: MutableState<Boolean>
) {
    // The sheet is composed only while the flag is true.
    if (showSelectDialog.value){
        // With skipPartiallyExpanded set, the sheet opens fully expanded.
        val sheetState = rememberModalBottomSheetState(
            // 跳过半展开状态
            skipPartiallyExpanded = true
        )
        // Gestures are off and there is no drag handle, so the sheet can only close through
        // onDismissRequest, which hands off to logic.closeSelectDialog.
        ModalBottomSheet(
            onDismissRequest = {
                logic.closeSelectDialog()
            },
            sheetState = sheetState,
            sheetGesturesEnabled = false,
            shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp), // 底部无圆角
            containerColor = Color(0xFF1A1B20),
            dragHandle = null,
            content = {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 14.dp)
                        .wrapContentHeight(),
                ) {
                    HeaderSection()
                    // totalPull is a constant here, so JumpTabRow's remember key never changes and
                    // the ranges are read once.
                    JumpTabRow(
                        totalPull = 12
                    )
                    // The fixed 360dp height bounds the lazy grid inside the wrapping Column.
                    EpisodesGrid(
                        modifier = Modifier.height(360.dp),
                    )
                }
            },
        )
    }
}

// 节目列表 Tab
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JumpTabRow(
    totalPull: Int // 变化时重新获取 Tab 范围
) {
    // 1. 生成 Tab 范围数据（每 30 个一组）
    val tabRanges = remember (totalPull){ state.episodeRanges }
    // 2. 选中 Tab 索引（记住状态）
    val selectedTabIndex = remember { state.selectedRangeIndex }
    val scrollState = rememberScrollState(selectedTabIndex.intValue)
    val coroutineScope = rememberCoroutineScope()

    // Publishes the tab row's scroll state through the shared state object.
    state.scrollState = scrollState
    // 3. 渲染 Tab 行（自适应宽度 + 横向滚动）
    PrimaryScrollableTabRow(
        selectedTabIndex = selectedTabIndex.intValue,
        scrollState = scrollState ,
        containerColor = Color.Transparent,
        edgePadding = 0.dp, // 起始边距
        indicator = {
            TabRowDefaults.PrimaryIndicator(
                modifier = Modifier.tabIndicatorOffset(selectedTabIndex.intValue, matchContentSize = true),
                width = Dp.Unspecified,                  // 使用包裹内容宽度
                color = AppColors.progressTrack
            )
        },
        divider = {},
        minTabWidth = 50.dp,
    ) {
        // Each range becomes one tab labelled "first-last".
        tabRanges.forEachIndexed { index, range ->
            val text = "${range.first}-${range.last}"
            // Each tab position keeps its own interaction source across recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            Tab(
                selected = index == selectedTabIndex.intValue,
                modifier = Modifier.background(Color.Transparent),
                onClick = {
                    selectedTabIndex.intValue = index
                    coroutineScope.launch {
                        // Selecting tab 2 scrolls to item 60. The scroll listener then computes 60
                        // / 30 = 2, which matches the selection, so the tab is not changed back.
                        state.gridState?.scrollToItem(index * 30)
                    }
                },
                text = {
                    Text(
                        text = text,
                        color = Color.White
                    )
                },
                unselectedContentColor = Color.Transparent,
                interactionSource = interactionSource
            )
        }
    }
}

/**
 * A small rounded chip used for each series tag in the header.
 */
@Composable
private fun Pill(text: String) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(2.dp))
            .background(Color(0xFF25262B))
            .padding(horizontal = 5.dp, vertical = 3.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            fontSize = 12.sp,
            color = Color(0xFF757679),
        )
    }
}
