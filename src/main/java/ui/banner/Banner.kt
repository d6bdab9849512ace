/*
 * Shows a list as a swipeable Compose carousel, with Banner choosing the vertical or horizontal
 * pager from isVertical and forwarding its arguments. Both pagers autoplay the same way. A press
 * clears an isAutoPlaying flag, and a release or the end of a scroll sets it again. A
 * LaunchedEffect keyed on that flag and on an on-screen flag restarts a loop that moves one page
 * per autoPlayInterval. The horizontal pager has one page per item and wraps to page 0 by modulo,
 * while the vertical one has Int.MAX_VALUE pages and maps each page to an item with page %
 * pageCount.
 */
package ui.banner

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Only the horizontal variant receives isLoop and verticalAlignment, and only the vertical one
 * receives horizontalAlignment; each variant uses its own default for the parameters it does not
 * get.
 */
@Composable
fun <T> Banner(
    lists: List<T>,
    itemWidth: Dp = 290.dp,
    itemHeight: Dp = 116.dp,
    itemSpacing: Dp = 12.dp,
    contentPadding: Dp = 18.dp,
    autoPlayInterval: Long = 3000,
    autoPlay: Boolean = false,
    initialIndex: Int = 0,
    onItemClick: ((index: Int,T)-> Unit)? = null,
    isVertical: Boolean = false,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    userScrollEnabled: Boolean = true,
    isLoop: Boolean = false,
    content: @Composable (Int, T) -> Unit,
) {
    if ( isVertical ){
        VerticalBanner(
            lists = lists,
            itemWidth = itemWidth,
            itemHeight = itemHeight,
            itemSpacing = itemSpacing,
            contentPadding = contentPadding,
            autoPlayInterval = autoPlayInterval,
            autoPlay = autoPlay,
            onItemClick = onItemClick,
            horizontalAlignment = horizontalAlignment,
            userScrollEnabled = userScrollEnabled,
            initialIndex = initialIndex,
            content = content
        )
    }else {
        HorizontalBanner(
            lists = lists,
            itemWidth = itemWidth,
            itemHeight = itemHeight,
            itemSpacing = itemSpacing,
            contentPadding = contentPadding,
            autoPlayInterval = autoPlayInterval,
            autoPlay = autoPlay,
            onItemClick = onItemClick,
            verticalAlignment = verticalAlignment,
            userScrollEnabled = userScrollEnabled,
            initialIndex = initialIndex,
            isLoop = isLoop,
            content = content
        )
    }
}

/**
 * Renders nothing when lists is empty; a single item fills the pager width, otherwise each page is
 * itemWidth wide.
 */
@Composable
fun <T> HorizontalBanner(
    lists: List<T>,
    itemWidth: Dp = 290.dp,
    itemHeight: Dp = 116.dp,
    itemSpacing: Dp = 12.dp,
    contentPadding: Dp = 18.dp,
    autoPlayInterval: Long = 3000,
    autoPlay: Boolean = false,
    initialIndex: Int = 0,
    onItemClick: ((index: Int,T)-> Unit)? = null,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    userScrollEnabled: Boolean = true,
    isLoop: Boolean = false,
    content: @Composable (Int, T) -> Unit,
) {
    //验证初始索引
    if (lists.isEmpty()) return
    val pageCount = lists.size
    // An out-of-range initialIndex falls back to page 0, e.g. 5 for a 3-item list starts at page
    // 0.
    val startIndex = if (initialIndex < 0 || initialIndex >= pageCount) 0 else initialIndex
    // The pager has exactly pageCount pages, so a page number is also the list index of its item.
    val pagerState = rememberPagerState(initialPage = startIndex, pageCount = {pageCount})
    val snapshotIndex = remember{ mutableStateOf(initialIndex)}
    // Autoplay starts enabled only when requested; the timer below additionally needs more than
    // one page.
    val isAutoPlaying = remember { mutableStateOf(autoPlay && pageCount > 0) }
    val isFullyVisible = remember { mutableStateOf(true) }

    var targetIndex by snapshotIndex

    // Half the space left beside one item, e.g. a 360dp-wide screen and 290dp items give 35dp per
    // side, so a middle page sits centered.
    val sidePadding = ( LocalConfiguration.current.screenWidthDp.dp - itemWidth ) * 0.5f

    // Mirrors the settled page into targetIndex, which is the index handed to content for every
    // page.
    LaunchedEffect(pagerState.currentPage) {
        targetIndex = pagerState.currentPage
    }
    val screenHeightPx = with(LocalDensity.current) {
        LocalConfiguration.current.screenHeightDp.dp.toPx()
    }
    // Only the top edge is tested: the banner counts as visible while its top lies between the
    // window top and the screen height, e.g. with a 1600px screen a top at y = -10 stops autoplay.
    val onGloballyPositionedModifier = Modifier.onGloballyPositioned { coordinates ->
        // 获取当前布局在窗口中的位置
        val location = coordinates.localToWindow(Offset.Zero)
        //获取轮播组件的顶部坐标
        isFullyVisible.value = location.y in 0f..screenHeightPx
    }
    // With a single item or autoplay off, no timer or scroll watcher is launched, so nothing moves
    // the pager on its own.
    if (pageCount > 1 && autoPlay) {
        // Because the effect is keyed on both flags, any change cancels the running loop and
        // starts a new one, which waits a full interval before its first move.
        @OptIn(ExperimentalFoundationApi::class)
        LaunchedEffect(isAutoPlaying.value ,isFullyVisible.value) {
            if (!isAutoPlaying.value || !isFullyVisible.value) return@LaunchedEffect
            delay(autoPlayInterval)
            while (true) {
                // 检查播放条件
                if (isAutoPlaying.value && isFullyVisible.value) {
                    // Wraps from the last page to the first, e.g. with 3 items page 2 goes to page
                    // 0, animating back across the pages between.
                    val nextPage = (pagerState.currentPage + 1) % pagerState.pageCount
                    // animateScrollToPage suspends until the animation ends, so the next interval
                    // counts from when the page settles.
                    pagerState.animateScrollToPage(nextPage)
                }

                // 在下次操作前检查退出条件
                if (!isAutoPlaying.value || !isFullyVisible.value) return@LaunchedEffect
                delay(autoPlayInterval) // 统一延迟逻辑
            }
        }
        //监听滑动状态，副作用
        LaunchedEffect(pagerState.isScrollInProgress) {
            // When a drag or animation finishes, autoplay is switched back on, and setting the
            // flag restarts the timer effect; after the timer's own animations the flag is already
            // true, so nothing changes.
            if ( !pagerState.isScrollInProgress ){
                if (!isAutoPlaying.value){
                    isAutoPlaying.value = true
                }
            }
        }
    }

    val pageSize =  if (lists.size == 1) PageSize.Fill else PageSize.Fixed(itemWidth)
    // With isLoop no side padding is used; otherwise the first and last pages get contentPadding
    // and middle pages get sidePadding, recomputed whenever currentPage changes and recomposes
    // this.
    val contentPaddingCompose =  if (isLoop) {
        PaddingValues(horizontal = 0.dp)
    } else {
        if (pagerState.currentPage == 0 || pagerState.currentPage == lists.size - 1) {
            PaddingValues(horizontal = contentPadding)
        } else {
            PaddingValues(horizontal = sidePadding)
        }
    }


    HorizontalPager(
        //暴露可控状态
        state = pagerState,
        modifier = onGloballyPositionedModifier
            .pointerInput(Unit){
                // onPress also runs at the start of a drag, and tryAwaitRelease returns false when
                // the gesture is cancelled, e.g. taken over by the pager's scroll, leaving
                // autoplay off until the scroll-end effect sets it again. A tap reports the
                // current page, which is not necessarily the page under the finger.
                detectTapGestures(
                    onPress = {
                        // 用户开始拖动时自动播放停止
                        if (userScrollEnabled && autoPlay) {
                            isAutoPlaying.value = false
                            // 再次检查用户是否松开了手指
                            if (tryAwaitRelease()){
                                // 如果用户松开了手指并且没有发生拖动或滚动，恢复自动播放
                                isAutoPlaying.value = true
                            }
                        }
                    },
                    onTap = {
                        val currentPage = pagerState.currentPage
                        @Suppress("UNCHECKED_CAST")
                        onItemClick?.invoke(currentPage, lists.getOrNull(currentPage) as T)
                    }
                )
            }
            .height( itemHeight ),
        contentPadding = contentPaddingCompose,
        pageSize = pageSize,
        pageSpacing = itemSpacing,
        //将子项垂直对齐 [verticalAlignment] 无尺寸限制
        verticalAlignment = verticalAlignment,
        //手动控制开关
        userScrollEnabled = userScrollEnabled,
    ) { pages ->
        content.invoke(
            targetIndex,
            if ( pages < lists.size) lists[ pages ] else lists[ 0 ],
        )
    }

}

/**
 * Uses a near-endless pager so swiping and autoplay can keep going in one direction while items
 * repeat.
 */
@Composable
fun <T> VerticalBanner(
    lists: List<T>,
    itemWidth: Dp = 290.dp,
    itemHeight: Dp = 116.dp,
    itemSpacing: Dp = 12.dp,
    contentPadding: Dp = 18.dp,
    autoPlayInterval: Long = 3000,
    autoPlay: Boolean = false,
    initialIndex: Int = 0,
    onItemClick: ((index: Int,T)-> Unit)? = null,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    userScrollEnabled: Boolean = true,
    content: @Composable (Int, T) -> Unit,
) {
    //验证初始索引
    if (lists.isEmpty()) return
    val pageCount = lists.size

    //无限循环
    val realIndex = Int.MAX_VALUE / 2 - ( Int.MAX_VALUE / 2 % pageCount ) + initialIndex
    // Int.MAX_VALUE pages leave about a billion steps in either direction before an end is
    // reached.
    val pagerState = rememberPagerState(initialPage = realIndex, pageCount = {Int.MAX_VALUE})
    val targetIndex = remember{ mutableStateOf(initialIndex)}
    // Unlike the horizontal variant, the flag also needs more than one item to start true.
    val isAutoPlaying = remember { mutableStateOf(autoPlay && pageCount > 1) }
    val isFullyVisible = remember { mutableStateOf(true) }

    LaunchedEffect(pagerState.currentPage) {
        targetIndex.value = pagerState.currentPage
    }
    val screenHeightPx = with(LocalDensity.current) {
        LocalConfiguration.current.screenHeightDp.dp.toPx()
    }
    val onGloballyPositionedModifier = Modifier.onGloballyPositioned { coordinates ->
        // 获取当前布局在窗口中的位置
        val location = coordinates.localToWindow(Offset.Zero)
        //获取轮播组件的顶部坐标
        isFullyVisible.value = location.y in 0f..screenHeightPx
    }
    if (pageCount > 1 && autoPlay) {
        @OptIn(ExperimentalFoundationApi::class)
        LaunchedEffect(isAutoPlaying.value ,isFullyVisible.value) {
            if (!isAutoPlaying.value || !isFullyVisible.value) return@LaunchedEffect
            delay(autoPlayInterval)
            while (true) {
                // 检查播放条件
                if (isAutoPlaying.value && isFullyVisible.value) {
                    // No modulo here: the pager only moves forward through its large page range,
                    // and the page-to-item mapping happens in content.
                    val nextPage = pagerState.currentPage + 1
                    pagerState.animateScrollToPage(nextPage)
                }

                // 在下次操作前检查退出条件
                if (!isAutoPlaying.value || !isFullyVisible.value) return@LaunchedEffect
                delay(autoPlayInterval) // 统一延迟逻辑
            }
        }
        //监听滑动状态，副作用
        LaunchedEffect(pagerState.isScrollInProgress) {
            if ( !pagerState.isScrollInProgress ){
                if (!isAutoPlaying.value){
                    isAutoPlaying.value = true
                }
            }
        }
    }

    // Each page is itemHeight tall, the same as the pager's height, and padding is only
    // horizontal, so one item shows at a time.
    VerticalPager(
        //暴露可控状态
        state = pagerState,
        pageSize = PageSize.Fixed(itemHeight),
        modifier = onGloballyPositionedModifier
            .pointerInput(Unit){
                // Press handling matches the horizontal pager; taps reduce the current page by
                // modulo before looking up the item.
                detectTapGestures(
                    onPress = {
                        // 用户开始拖动时自动播放停止
                        if (userScrollEnabled && autoPlay) {
                            isAutoPlaying.value = false
                            // 再次检查用户是否松开了手指
                            if (tryAwaitRelease()){
                                // 如果用户松开了手指并且没有发生拖动或滚动，恢复自动播放
                                isAutoPlaying.value = true
                            }
                        }
                    },
                    onTap = {
                        val index = pagerState.currentPage % pageCount
                        @Suppress("UNCHECKED_CAST")
                        onItemClick?.invoke(index, lists.getOrNull(index) as T)
                    }
                )
            }
            .height( itemHeight),
        contentPadding = PaddingValues(horizontal = contentPadding),
        pageSpacing = itemSpacing,
        //将子项水平对齐 [horizontalAlignment] 无尺寸限制
        horizontalAlignment = horizontalAlignment,
        userScrollEnabled = userScrollEnabled,
    ) { pages ->
        val pageIndex = pages % pageCount
        // Unlike the horizontal pager, content gets the item's own list index, e.g. page
        // 1073741822 with 5 items gives index 2.
        content.invoke(
            pageIndex,
            lists[ pageIndex ],
        )
    }

}
