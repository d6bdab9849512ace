/*
 * Tracks pull-to-refresh and pull-to-load through one animated vertical offset, which is positive
 * while pulled down and negative while pulled up, and maps it through thresholds onto RefreshState
 * and LoadState. Drags move the offset through snapOffsetBy and settling moves it through
 * animateOffsetTo. Both run under one MutatorMutex, so a new mutation at equal or higher priority
 * cancels the one that is running.
 */
package app.pullrefresh

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.abs

@Stable
class PullRefreshState(
    isRefreshing: Boolean,
    isLoading: Boolean
) {
    internal val mutatorMutex = MutatorMutex()

    /** 是否刷新*/
    var isRefreshing: Boolean by mutableStateOf(isRefreshing)

    /** 是否加载*/
    var isLoading: Boolean by mutableStateOf(isLoading)

    /** 是否重置*/
    internal var isResetting: Boolean by mutableStateOf(false)

    /** 是否释放*/
    var isReleasing: Boolean by mutableStateOf(false)

    var refreshState: RefreshState by mutableStateOf(RefreshState.PullDownToRefresh)

    var loadState: LoadState by mutableStateOf(LoadState.PullUpToLoad)

    /** The distance of release refresh*/
    var releaseToRefreshOffset: Float by mutableFloatStateOf(Float.MAX_VALUE)

    /** The distance of release loading*/
    var releaseToLoadOffset: Float by mutableFloatStateOf(Float.NEGATIVE_INFINITY)

    /** The longest pull-down distance*/
    var refreshMaxOffset: Float by mutableFloatStateOf(0f)

    /** The longest pull-up distance*/
    var loadMinOffset: Float by mutableFloatStateOf(0f)

    private val offsetAnimatable = Animatable(initialValue = 0f)

    /** Getting offset*/
    val offset: Float
        get() = offsetAnimatable.value

    /**
     * It starts at Float.MAX_VALUE, as releaseToRefreshOffset does, so no offset reaches the zone
     * until a real threshold is set; the NEGATIVE_INFINITY start of the load thresholds does the
     * same for pulling up.
     */
    var releaseToSecondaryOffset: Float by mutableFloatStateOf(Float.MAX_VALUE)

    var secondaryLoadThreshold: Float by mutableFloatStateOf(Float.NEGATIVE_INFINITY)

    var isRefreshSecondary: Boolean by mutableStateOf(false)

    var isLoadSecondary: Boolean by mutableStateOf(false)

    /** Whether to reach the release to load position*/
    val isBelowReleaseToLoad: Boolean
        get() = offset <= releaseToLoadOffset

    /** Whether to reach the release to refresh position*/
    val isAboveReleaseToRefresh: Boolean
        get() = offset >= releaseToRefreshOffset

    val isAboveSecondaryRefresh: Boolean get() = offset >= releaseToSecondaryOffset

    val isBelowSecondaryLoad: Boolean get() = offset <= secondaryLoadThreshold

    /**
     * 更新刷新状态
     */
    internal fun updateRefreshState() {
        // The first match wins, so with releaseToSecondaryOffset 200 and releaseToRefreshOffset
        // 100 while releasing, an offset of 150 gives ReleaseToRefresh and 250 gives
        // ReleaseToSecondary.
        refreshState = when {
            isRefreshSecondary -> RefreshState.Secondary
            isRefreshing -> RefreshState.Refreshing
            isReleasing && isAboveSecondaryRefresh -> RefreshState.ReleaseToSecondary
            isReleasing && isAboveReleaseToRefresh -> RefreshState.ReleaseToRefresh
            else -> RefreshState.PullDownToRefresh
        }
    }

    /**
     * 更新加载状态
     */
    internal fun updateLoadState() {
        // This follows the refresh order, but the offset must be at or below the negative
        // thresholds.
        loadState = when {
            isLoadSecondary -> LoadState.Secondary
            isLoading -> LoadState.Loading
            isReleasing && isBelowSecondaryLoad -> LoadState.ReleaseToSecondary
            isReleasing && isBelowReleaseToLoad -> LoadState.ReleaseToLoad
            else -> LoadState.PullUpToLoad
        }
    }

    /** 设置offset的值, 使用动画设置并更新各类状态*/
    internal suspend fun animateOffsetTo(
        targetOffset: Float,
        priority: MutatePriority = MutatePriority.Default
    ) {
        mutatorMutex.mutate(priority) {
            // The states come from the starting offset only, not from the frames of the animation,
            // and they are left untouched while resetting.
            if (!isResetting) {
                // 更新刷新/加载的状态，优先更新刷新状态
                updateRefreshState()
                updateLoadState()
            }
            offsetAnimatable.animateTo(targetOffset)
            // 重置时，offset = 0f 时认为重置完成
            if (isResetting && offset == 0f) {
                // A reset ends only when the animation lands exactly on 0; any other target leaves
                // isResetting set.
                isResetting = false
                // 更新刷新/加载的状态，优先更新刷新状态
                updateRefreshState()
                updateLoadState()
            }
        }
    }

    /**
     * 滑动偏移量
     * @param delta 滑动偏移量
     */
    internal suspend fun snapOffsetBy(delta: Float) {
        mutatorMutex.mutate(MutatePriority.UserInput) {
            // The offset is clamped to the side the drag starts on, so from 30 a delta of -50
            // stops at 0; only from exactly 0 can it go either way. Both limits start at 0, which
            // pins the offset until they are set.
            val offset = when {
                // 刷新的起点偏移量
                offset > 0f -> (offset + delta).coerceIn(0f, refreshMaxOffset)
                // 加载的起点偏移量
                offset < 0f -> (offset + delta).coerceIn(loadMinOffset, 0f)
                // 由0开始拖动，刷新在加载之前
                else -> (offset + delta).coerceIn(loadMinOffset, refreshMaxOffset)
            }
            // 未处于下拉状态时，接近0的偏移量直接归0
            val snapOffset = if (this.offset > 0f || abs(offset) >= 0.5f) offset else 0f
            // Here this.offset is the offset before the drag, so unless it was positive, results
            // under 0.5 in size become 0: from 0 a delta of -0.3 gives 0, but from 10 a delta of
            // -9.8 keeps 0.2.
            offsetAnimatable.snapTo(snapOffset)
            if (!isResetting) {
                updateRefreshState()
                updateLoadState()
            }
        }
    }
}
