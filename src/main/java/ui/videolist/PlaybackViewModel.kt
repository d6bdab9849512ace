/*
 * Holds the Compose UI state for a paged episode player screen, read from the launching Intent's
 * extras, along with runtime references to the list player, native ad, timers and scroll and pager
 * states. Episode records come from seriesList's pageData, and playIndex selects one of them, so
 * currentRecord, isLocked and getCurrentRecordId all depend on that pair. The watched position and
 * total duration for each episode are kept in durations, keyed by index. getDurationState creates
 * entries there, but updatePlayPosition and updateTotalDuration only change entries that already
 * exist, so an index must be registered first.
 */
package ui.videolist

import android.content.Intent
import android.view.SurfaceView
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import com.aliyun.player.AliListPlayer
import com.eldetor.sv.newimage.models.event.params.TriggerPoint
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.series.response.HistoryPlayModel
import com.eldetor.sv.newimage.models.series.response.Record
import com.eldetor.sv.newimage.models.series.response.SeriesListModel
import com.eldetor.sv.newimage.models.share.AppPlacementModel
import com.eldetor.sv.newimage.models.videoPlayer.CachePosterModel
import com.eldetor.sv.newimage.models.videoPlayer.PlayDuration
import com.google.android.gms.ads.nativead.NativeAd
import app.nativead.AdLoadResult
import kotlinx.coroutines.CoroutineScope
import java.util.Timer

/**
 * Compose 侧使用的状态模型，维护播放页面的 UI 状态，
 * 同时也承载了播放器、广告等运行时引用。
 */
class PlaybackViewModel(intent: Intent) {


    //创建时间
    val createdTime = System.currentTimeMillis()
    var progressTimer = Timer()
    var countdownTimer = Timer()
    //是否在加载中
    val loading = mutableStateOf(false)
    val token = intent.getStringExtra("token")
    /**
     * playId, userId and the fields below fall back to an empty string when the extra is absent,
     * while token stays nullable.
     */
    val playId = intent.getStringExtra("playId") ?: ""
    //剧id
    var seriesId: String? = intent.getStringExtra("seriesId") ?: ""
    val userId = intent.getStringExtra("userId") ?: ""
    //入口id
    val enterLinkId = intent.getStringExtra("enterLinkId") ?: ""
    //语言
    val lang = intent.getStringExtra("lang") ?: "en_US"
    //来源
    val from = intent.getStringExtra("from") ?: ""
    //弹窗规则id
    val popupRuleId = intent.getIntExtra("popupRuleId",0)
    var placement: AppPlacementModel? = null
    //播放器状态
    val playerState  = mutableIntStateOf(1)
    val showPaywall = mutableStateOf(false)
    val isPlaying = mutableStateOf(false)
    val controlsShown = mutableStateOf(false)
    val loadingVisible = mutableStateOf(true)
    val feedAdEnabled = mutableStateOf(false)
    val seeking = mutableStateOf(false)
    /**
     * One boolean state per poster, also exposed as posterFlags.
     */
    val items = arrayListOf<MutableState<Boolean>>()
    //剧内集数数据模型
    val seriesList = mutableStateOf<SeriesListModel>(SeriesListModel())
    val queue = mutableStateListOf<CachePosterModel>()
    val tracking = mutableStateOf(false)
    // Per-item watched duration and total duration
    val durations = hashMapOf<Int, MutableState<PlayDuration>>()
    val lastPosition = mutableLongStateOf(0L)
    val showSelectDialog = mutableStateOf(false)
    // 当前播放的index
    var playIndex = mutableIntStateOf(0)

    /**
     * The pager starts with a page count of zero and sits in a MutableState so that a new
     * PagerState can replace it.
     */
    var pagerState = mutableStateOf(PagerState { 0 })
    val dragging = mutableStateOf(false)
    var pendingPage: Int? = null
    var episodeRanges: List<IntRange> = emptyList()
    val surfaceViews = hashMapOf<Int, SurfaceView>()
    var firstLoad = true
    val autoPlay = mutableStateOf(false)
    val feedAdResult = mutableStateOf<AdLoadResult>(AdLoadResult.Pending)
    var impressionReported = true
    var muted = true

    var hasAd = false
    var fullscreen = false
    var paused = false
    var lastPlayTime: Long = 0L
    var playStartTime = 0L
    var pauseTime = 0L
    var startOffset = 0L
    var endOffset = 0L
    var playing = false
    var player: AliListPlayer? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var scrollState: ScrollState
    var gridState: LazyGridState? = null
    var scope: CoroutineScope? = null
    var triggerPoint: TriggerPoint? = null
    var extras: ArrayList<Any>? = null

    var history: HistoryPlayModel? = null
    var seekTarget: Int? = null
    var nativeAd: NativeAd? = null
    var adLoading = false
    var trackLoading = false
    var sharing = false
    var popupList: MutableList<PopupData>? = null
    val selectedRangeIndex = mutableIntStateOf(0)
    var backPressing = false
    val canExit = mutableStateOf(false)
    var playedDuration = 0L
    var resumePending = false

    // Other names the player logic and the payment screens read for the fields above.
    val posterList get() = queue
    val posterFlags get() = items
    val seriesState get() = seriesList
    val trackStatus get() = tracking
    val playDurations get() = durations
    val playerIndex get() = playIndex
    val loadingState get() = loadingVisible
    val seriesLoading get() = loading
    val shortPlayId get() = playId
    /**
     * Recomputed on every read from the current playIndex and seriesList.
     */
    val currentUid get() = getCurrentRecordId()

    /** The current record is known and neither free nor unlocked. */
    val isLocked: Boolean get() = currentRecord?.let { !it.ifFree && !it.ifUnlock } ?: false


    /**
     * 根据索引获取剧集记录，越界时返回 null，避免异常。
     */
    fun getRecord(index: Int): Record? {
        try {
            // List.get throws IndexOutOfBoundsException for a negative or too-large index, which
            // is caught below; a null pageData or records gives null through the safe calls.
            return seriesList.value.pageData?.records?.get(index)
        }catch (_: IndexOutOfBoundsException){
            return null
        }
    }

    /**
     * 更新当前播放条目的已播放位置（callers pass the position in ms）。
     */
    fun updatePlayPosition(d: Long) {
        val idx = playIndex.intValue
        // When no entry exists for the current index, the position is dropped instead of being
        // stored.
        if (durations.containsKey(idx)) {
            val state = getDurationState(idx)
            // copy builds a new PlayDuration and assigns it, so Compose readers of this state are
            // notified.
            state.value = state.value.copy(durationPosition = d)
        }
    }

    /**
     * 获取指定索引的时长状态，若不存在则自动创建一个默认值为 0 的状态对象。
     */
    fun getDurationState(index: Int): MutableState<PlayDuration> {
        if (durations.containsKey(index)) {
            return durations[index] ?: mutableStateOf(PlayDuration(0L, 0L))
        } else {
            val newState = mutableStateOf(PlayDuration(0L, 0L))
            durations[index] = newState
            return durations[index] ?: mutableStateOf(PlayDuration(0L, 0L))
        }
    }

    fun isOnLastFreeRecord():Boolean {
        // True when the record just before the current one has the series' lastFreeId; for
        // example, with playIndex 5 it compares record 4's id, and index 0 always gives false.
        return 0 < playIndex.intValue
                && seriesList.value.lastFreeId == getRecord(playIndex.intValue -1 )?.id
    }

    /**
     * 读取当前播放条目的总时长。
     */
    val currentDuration: Long get() {
        val idx = playIndex.intValue
        // containsKey is checked first so that reading the duration does not create a new map
        // entry through getDurationState.
        return if (durations.containsKey(idx)) {
            val ds = getDurationState(idx)
            ds.value.durationTotal
        } else 0L
    }

    /**
     * 更新当前播放条目的总时长（callers pass the player duration）。
     */
    fun updateTotalDuration(d: Long) {
        val idx = playIndex.intValue
        if (durations.containsKey(idx)) {
            val state = getDurationState(idx)
            state.value = state.value.copy(durationTotal = d)
        }
    }

    /**
     * 返回当前 index 对应的 Record；若 index 越界则返回 null。
     */
    val currentRecord: Record? get() {
        // With no records the size becomes 0, so the left side is -1 and any non-negative index
        // returns null; a negative index passes this check, and getOrNull then returns null.
        return if ((seriesList.value.pageData?.records?.size ?: 0) - 1 < playIndex.intValue)
            null
        else
            seriesList.value.pageData?.records?.getOrNull(playIndex.intValue)
    }

    /**
     * 返回当前 Record 的 id 字符串，若无则返回 "null"。
     */
    fun getCurrentRecordId(): String {
        return currentRecord?.id.toString()
    }

    /**
     * 设置播放索引，并校验上下界。
     */
    fun setPlayIndex(index: Int) {
        if (index < 0) {
            playIndex.intValue = 0
            return
        } else if (index >= seriesList.value.allowedSize) {
            playIndex.intValue =
                seriesList.value.allowedSize - 1
            return
        } else if (playIndex.intValue != index) {
            playIndex.intValue = index
        }

    }
}
