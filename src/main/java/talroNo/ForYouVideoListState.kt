/*
 * Holds the Compose-observable state for a paged video feed shown inside a Flutter platform view:
 * the pager, the current page, per-page play durations, the series list, and UI flags for loading,
 * controls, dragging and playback. The current page index ties these together, because durations,
 * the play id and the series id are all looked up by it. setPlayedDuration and setTotalDuration
 * only change entries that getDurationStateAt has already created, so a page's duration state must
 * be requested before updates to it take effect.
 */
package talroNo

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import com.aliyun.player.AliListPlayer
import com.eldetor.sv.newimage.models.foryou.ForYouSeries
import com.eldetor.sv.newimage.models.videoPlayer.PlayDuration
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import java.util.Timer
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
class ForYouVideoListState(
    val params: Map<String, Any?>?,
    messenger: BinaryMessenger?
) {
    lateinit var scrollScope: CoroutineScope
    var player: AliListPlayer? = null
    var playStartTime: Long = 0
    var trackRequestRunning: Boolean = false
    var shareRunning: Boolean = false

    /**
     * The channel is null when no messenger is given, so every use has to allow for null.
     */
    val channel = if (messenger != null)
        MethodChannel(messenger, "com.native_view.ForYouVideoListState/Methods")
    else null

    /**
     * Falls back to "en_US" when params is null, the key is missing or its value is null; a
     * non-String value makes the cast throw.
     */
    var language: String = (params?.get("lang") as String?) ?: "en_US"

    var timer = Timer()

    private val refreshing = mutableStateOf(false)

    val refreshingState get() = this.refreshing

    val currentPage: MutableIntState = mutableIntStateOf(0)

    /**
     * Negative pages become 0 (for example, -3 gives 0); pages at or past the pager's page count
     * are set to that count. Otherwise the value is written only when it differs, which avoids
     * notifying observers without need.
     */
    fun setCurrentPage(page: Int) {
        if (page < 0) {
            this.currentPage.intValue = 0
            return
        }
        else if (page >= this.pagerState.value.pageCount) {
            this.currentPage.intValue = this.pagerState.value.pageCount
            return
        }

        if (this.currentPage.intValue != page) {
            this.currentPage.intValue = page
        }
    }

    val pagerState = mutableStateOf(PagerState(
        pageCount = { 0 }
    ))

    val loading = mutableStateOf(false)

    val showControls = mutableStateOf(false)

    val textureViews = HashMap<Any?, Any?>()

    val coverVisible = ArrayList<MutableState<Boolean>>()

    val controlsVisible: MutableState<Boolean> = mutableStateOf(false)

    val isPlaying = mutableStateOf(false)

    var lifecycleState = Lifecycle.Event.ON_RESUME

    val draggingState = mutableStateOf(false)

    val dragPosition: MutableLongState = mutableLongStateOf(0)

    // map for pageIndex with playedDuration & totalDuration
    val durationsByPage = HashMap<Int, MutableState<PlayDuration>>()

    /**
     * Updates only the current page's existing entry; copy keeps that entry's total duration
     * unchanged.
     */
    fun setPlayedDuration(duration: Long) {
        val page = this.currentPage.intValue

        if (this.durationsByPage.containsKey(page)) {
            this.getDurationStateAt(page).value = this.getDurationStateAt(page).value.copy(
                durationPosition = duration
            )
        }
    }

    fun setTotalDuration(duration: Long) {
        val page = this.currentPage.intValue

        if (this.durationsByPage.containsKey(page)) {
            this.getDurationStateAt(page).value = this.getDurationStateAt(page).value.copy(
                durationTotal = duration
            )
        }
    }

    /**
     * Lazily creates a zero position, zero total entry, then returns the same MutableState on
     * later calls, so readers observe the setters' updates.
     */
    fun getDurationStateAt(index: Int): MutableState<PlayDuration> {
        if (!this.durationsByPage.containsKey(index)) {
            this.durationsByPage[index] = mutableStateOf(value = PlayDuration(durationPosition = 0, durationTotal = 0))
        }
        return this.durationsByPage[index] ?: mutableStateOf(value = PlayDuration(durationPosition = 0, durationTotal = 0))
    }

    /**
     * Checks containsKey first, so reading the total never creates an entry; a page without one
     * reports 0.
     */
    val totalDuration: Long get() {
        val page = this.currentPage.intValue

        if (this.durationsByPage.containsKey(page))
            return this.getDurationStateAt(page).value.durationTotal

        return 0
    }

    val seriesStates = mutableStateListOf<MutableState<ForYouSeries>>()

    /**
     * Null when the current page is outside seriesStates.
     */
    val currentPlayId: Int? get() {
        return this.seriesStates.getOrNull(this.currentPage.intValue)?.value?.playId
    }

    /**
     * String interpolation turns a missing entry into the text "null", for example when
     * seriesStates is empty.
     */
    val currentSeriesId: String get() {
        return "${this.seriesStates.getOrNull(this.currentPage.intValue)?.value?.seriesId}"
    }

    val firstTimeState = mutableStateOf(false)

    val feedAdEnabled = mutableStateOf(false)
}
