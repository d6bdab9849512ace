package app.pullrefresh

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import app.refreshindicator.PullRefreshIndicator
import kotlinx.coroutines.flow.collectLatest
import kotlin.math.roundToInt

/**
 * How the content moves while the header or footer is pulled out.
 */
enum class PullRefreshContentMode {
    /** The content stays in place; the indicator slides in over it. */
    FixedContent,

    /** The content moves with the indicator. */
    Scroll
}

@Composable
fun rememberPullRefreshState(
    isRefreshing: Boolean = false,
    isLoading: Boolean = false
): PullRefreshState = remember { PullRefreshState(isRefreshing, isLoading) }

/**
 * Pull down past the header height and release to call [onRefresh]; pull up past the footer
 * height (only when [loadMoreEnabled]) to call [onLoadMore]. The callers set
 * [PullRefreshState.isRefreshing] / [PullRefreshState.isLoading] while the work runs; the
 * indicator stays out until they are cleared, then slides back.
 */
@Composable
fun PullRefresh(
    state: PullRefreshState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    headerMode: PullRefreshContentMode = PullRefreshContentMode.Scroll,
    footerMode: PullRefreshContentMode = PullRefreshContentMode.Scroll,
    refreshEnabled: Boolean = true,
    loadMoreEnabled: Boolean = true,
    alwaysScrollable: Boolean = false,
    headerIndicator: @Composable (PullRefreshState) -> Unit = { PullRefreshIndicator(it) },
    footerIndicator: @Composable (PullRefreshState) -> Unit = { PullRefreshIndicator(it) },
    content: @Composable () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    val connection = remember(state, coroutineScope) {
        PullRefreshNestedScrollConnection(state, coroutineScope, { currentOnRefresh() }, { currentOnLoadMore() })
    }
    connection.canPullDown = refreshEnabled
    connection.canPullUp = loadMoreEnabled

    var headerHeight by remember { mutableIntStateOf(0) }
    var footerHeight by remember { mutableIntStateOf(0) }

    // The thresholds follow the indicator sizes; until measured, the defaults block any pull.
    LaunchedEffect(headerHeight) {
        if (headerHeight > 0) {
            state.releaseToRefreshOffset = headerHeight.toFloat()
            state.refreshMaxOffset = headerHeight * 2f
        }
    }
    LaunchedEffect(footerHeight) {
        if (footerHeight > 0) {
            state.releaseToLoadOffset = -footerHeight.toFloat()
            state.loadMinOffset = -footerHeight * 2f
        }
    }

    // Holds the indicator out while refreshing/loading and slides it back once released.
    LaunchedEffect(state) {
        snapshotFlow { Triple(state.isRefreshing, state.isLoading, state.isReleasing) }
            .collectLatest { (refreshing, loading, releasing) ->
                when {
                    refreshing -> {
                        state.isResetting = false
                        state.animateOffsetTo(headerHeight.toFloat())
                    }
                    loading -> {
                        state.isResetting = false
                        state.animateOffsetTo(-footerHeight.toFloat())
                    }
                    !releasing && state.offset != 0f -> {
                        state.isResetting = true
                        state.animateOffsetTo(0f)
                    }
                }
                state.updateRefreshState()
                state.updateLoadState()
            }
    }

    var boxModifier = modifier.clipToBounds().nestedScroll(connection)
    if (alwaysScrollable) {
        // Lets a pull start even where the content itself cannot scroll (short or empty lists).
        boxModifier = boxModifier.scrollable(rememberScrollableState { 0f }, Orientation.Vertical)
    }
    Box(modifier = boxModifier) {
        Box(
            modifier = Modifier.offset {
                val offset = state.offset
                val y = when {
                    offset > 0f && headerMode == PullRefreshContentMode.Scroll -> offset
                    offset < 0f && footerMode == PullRefreshContentMode.Scroll -> offset
                    else -> 0f
                }
                IntOffset(0, y.roundToInt())
            }
        ) {
            content()
        }
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .onSizeChanged { headerHeight = it.height }
                .offset { IntOffset(0, (state.offset.coerceAtLeast(0f) - headerHeight).roundToInt()) }
        ) {
            headerIndicator(state)
        }
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .onSizeChanged { footerHeight = it.height }
                .offset { IntOffset(0, (state.offset.coerceAtMost(0f) + footerHeight).roundToInt()) }
        ) {
            if (loadMoreEnabled) footerIndicator(state)
        }
    }
}
