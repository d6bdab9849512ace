package app.pullrefresh

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Feeds nested scroll into state.offset: a positive offset is a pull-down (refresh), a negative
 * one a pull-up (load).
 */
@Stable
internal class PullRefreshNestedScrollConnection(
    private val state: PullRefreshState,
    val coroutineScope: CoroutineScope,
    val onRefresh: () -> Unit,
    val onLoadMore: () -> Unit
) : NestedScrollConnection {

    /**
     * Share of finger travel applied to the offset; at 0.5 a 100 px drag moves it 50 px.
     */
    var dragFactor = 0.5f

    var topSecondaryEnabled = false

    var bottomSecondaryEnabled = false

    /**
     * While refreshing, loading or resetting, true swallows every scroll and fling here, and false
     * leaves them all to others.
     */
    var fullyConsumed: Boolean = false

    /**
     * Whether the refresh is enabled
     */
    var canPullDown: Boolean = false

    /**
     * Whether the load is enabled
     */
    var canPullUp: Boolean = false

    /**
     * Consume the consumption of nested transmission
     */
    private fun consumeScrollOffset(available: Offset): Offset = if (fullyConsumed) available else Offset.Zero

    /**
     * Consume the consumption of nested speed transmission
     */
    private fun consumeFlingVelocity(available: Velocity): Velocity = if (fullyConsumed) available else Velocity.Zero

    /**
     * Processing the sliding of the user point of contact
     *
     * * When sliding upward (the overall height is positive), if the current offset is 0, and the upward swipe is to be performed,
     * it is necessary to check whether pulling up is enabled
     * * When sliding downwards (the overall height is negative), if the current offset is 0, and the downward swipe is to be performed,
     * it is necessary to check whether the pull-down is enabled
     * * If it is not refreshing or loading, and the overall height offset is not 0,
     * the offset will be distributed according to dragFactor
     *
     * @param available Remaining offset
     * @return Consumed Offset
     */
    private fun handleUserScroll(available: Offset): Offset {
        when {
            available.y == 0f -> {
                // Within half a pixel of 0 counts as back at rest, so the release flag is cleared.
                if (state.offset.roundToInt() == 0) {
                    state.isReleasing = false
                }
                return Offset.Zero
            }
            // Offset at or below 0 with an upward drag means pulling up, which only proceeds when
            // canPullUp.
            state.offset <= 0f && available.y < 0f && !canPullUp -> return Offset.Zero
            state.offset >= 0f && available.y > 0f && !canPullDown -> return Offset.Zero
            // No new drag while a refresh or load runs, but the y movement is still reported as
            // consumed below.
            state.refreshState != RefreshState.Refreshing && state.loadState != LoadState.Loading -> {
                state.isReleasing = true
                // Apply the drag offset in a new coroutine
                coroutineScope.launch { state.snapOffsetBy(available.y * dragFactor) }
            }
        }
        // Only y is consumed; x is left for the other scrollables.
        return available.copy(x = 0f)
    }

    /**
     * Before the content scrolls, act only on an indicator that is already out, so it shrinks back
     * before the list moves.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = when {
        // If the refresh and load are not enabled, return directly
        !canPullDown && !canPullUp -> Offset.Zero
        // If it is loading, the rolling transmission is handed over to the other party to handle
        state.isRefreshing || state.isLoading || state.isResetting -> consumeScrollOffset(available)
        // 如果当前偏移量是0，不进行处理
        state.offset == 0f -> Offset.Zero
        // Processing user sliding
        source == NestedScrollSource.UserInput -> handleUserScroll(available)
        // In other scenarios, no processing is required
        else -> Offset.Zero
    }

    /**
     * What the content could not use starts a pull at its edge.
     */
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset = when {
        // If the refresh and load are not enabled, return directly
        !canPullDown && !canPullUp -> Offset.Zero
        // If loading is in progress, the rolling transmission is handed over to the other party to handle
        state.isRefreshing || state.isLoading || state.isResetting -> consumeScrollOffset(available)
        // Handling user sliding
        source == NestedScrollSource.UserInput -> handleUserScroll(available)
        // In other scenarios, no processing is required
        else -> Offset.Zero
    }

    /**
     * Secondary thresholds are checked before the normal ones, so a pull past both chooses
     * secondary.
     */
    override suspend fun onPreFling(available: Velocity): Velocity = when {
        // If loading is in progress, the rolling speed transmission is handed over to the other party to handle
        state.isRefreshing || state.isLoading || state.isResetting -> consumeFlingVelocity(available)
        //Secondary Enabled
        topSecondaryEnabled && state.isAboveSecondaryRefresh -> {
            state.isRefreshSecondary = true
            Velocity.Zero
        }
        bottomSecondaryEnabled && state.isBelowSecondaryLoad -> {
            state.isLoadSecondary = true
            Velocity.Zero
        }
        //Normal slip refresh
        // The refresh has been dragged to the refresh distance
        canPullDown && state.isAboveReleaseToRefresh -> {
            onRefresh()
            Velocity.Zero
        }
        // The load has been dragged to the load range
        canPullUp && state.isBelowReleaseToLoad -> {
            onLoadMore()
            Velocity.Zero
        }
        // Implement back-up animation
        state.offset != 0f -> {
            state.animateOffsetTo(0f)
            Velocity.Zero
        }
        else -> Velocity.Zero
    }.also { state.isReleasing = false } // Scrolling is completed, the release status is set to false

    /**
     * Leftover fling velocity is only taken while refreshing, loading or resetting, and then only
     * when fullyConsumed.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = when {
        // If loading is in progress, the rolling speed transmission is handed over to the other party to handle
        state.isRefreshing || state.isLoading || state.isResetting -> consumeFlingVelocity(available)
        // In other scenarios, no processing is required
        else -> Velocity.Zero
    }
}
