/*
 * Drives a paged video feed: it loads recommended series into the shared ForYouVideoListState,
 * then builds one list player that holds every series URL keyed by its series id. Page changes,
 * cover overlays, play state and progress are kept in step with that player. Each playback start
 * goes through callTabIndex, which asks the Flutter host over the method channel for its current
 * tab and runs the start only when the answer is 1. The host can also push start, pause and
 * refresh commands through onMethodCall. Busy flags in the state block overlapping requests, and
 * release drops the player, timer, scope and the application's reference.
 */
package talroNo

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Surface
import android.view.TextureView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.PreloadConfig
import com.eldetor.sv.newimage.MyApplication
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.PauseType
import com.eldetor.sv.newimage.models.foryou.ForYouSeries
import com.eldetor.sv.newimage.models.videoPlayer.PlayDuration
import com.eldetor.sv.newimage.models.videoPlayer.WatchLogDTO
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import com.google.gson.Gson
import app.theme.PrefKeys
import app.util.AppNavigator
import app.util.LocaleManager
import app.util.PreferenceStore
import app.util.ShareHelper
import app.net.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Timer
import java.util.TimerTask

/**
 * Reads lang, sessionId and userId from params, expects the application context to be a
 * MyApplication, and hands the messenger to its state.
 */
class ForYouVideoListLogic(params: Map<String, Any?>?, private val context: Context, messenger: BinaryMessenger?) :
    BaseLogic(), MethodChannel.MethodCallHandler {
    private val logTag: String = "ForYouVideoListLogic"
    /**
     * Holds the Compose-observable fields and the player that every method here reads and writes.
     */
    val state = ForYouVideoListState(params, messenger)

    /**
     * Used for API calls and state writes, and cancelled in release.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Used only for watch-duration uploads, off the main thread.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    // Last time a reel_show event was recorded, per play id
    private val reelShowTimes: MutableMap<String, Long> = LinkedHashMap()
    /**
     * Thirty minutes. This is the least gap between two reel_show events for one play id, and also
     * the age past which pruneShowTimes drops an entry.
     */
    private val showIntervalMs = 1800000L

    /**
     * Language and ApiClient are set up before fetchAdStrategy and loadSeriesList launch their
     * first requests.
     */
    init {
        initLanguage(params?.get("lang") as String?, context)
        ApiClient.init(context)
        ApiClient.updateConfig(sessionId = params?.get("sessionId") as String?)
        fetchAdStrategy()
        loadSeriesList()
        // Defaults to true, so a fresh install starts in first-time mode.
        state.firstTimeState.value = PreferenceStore.getBoolean(PrefKeys.isFirstTimeForYouKey, true)
        state.channel?.setMethodCallHandler(this)
        (context.applicationContext as MyApplication).forYouVideoListLogic = this
    }

    fun onPageSelected(index: Int) {
        // The flag is restored for the current pager page before currentPage moves to the new
        // index.
        showCover(state.currentPage.intValue)
        // Only a move past page 0 ends first-time mode, and the choice is saved so it stays off on
        // later launches.
        if (index > 0 && state.firstTimeState.value) {
            PreferenceStore.setBoolean(PrefKeys.isFirstTimeForYouKey, false)
            state.firstTimeState.value = false
        }
        state.setCurrentPage(index)
        // Runs after currentPage is updated, as do the reel_show report and the surface rebinding
        // below.
        state.player?.moveTo(state.currentSeriesId)
        reportReelShow()
        // If the new page's TextureView has no surface texture yet, no surface is set in this
        // call.
        val view = state.textureViews[index] as TextureView?
        val surfaceTexture: SurfaceTexture? = view?.surfaceTexture
        if (surfaceTexture != null) {
            state.player?.setSurface(Surface(surfaceTexture))
        }
    }

    fun onTargetPageChanged(index: Int) {
    }

    /**
     * Changes the count only when the flag differs, so a repeated value is not counted twice.
     * Example: ifTracked false, playTrackNum 10, playTrack true gives true and 11.
     */
    fun updateTrackState(playTrack: Boolean, series: MutableState<ForYouSeries>) {
        if (playTrack != series.value.ifTracked) {
            val trackNum = series.value.playTrackNum
            if (playTrack) {
                series.value = series.value.copy(
                    ifTracked = true,
                    playTrackNum = trackNum + 1,
                )
            } else {
                series.value = series.value.copy(
                    ifTracked = false,
                    playTrackNum = trackNum - 1,
                )
            }
        }
    }

    /**
     * The server decides the new state, and data 0 means the series is now tracked. Example: count
     * 5 with data 0 becomes 6; any other data makes it 4.
     */
    fun toggleTrack(series: MutableState<ForYouSeries>) {
        // Drops taps while a request is running. The flag is cleared after the try/catch, so a
        // failed request clears it too.
        if (state.trackRequestRunning) {
            return;
        }
        state.trackRequestRunning = true
        scope.launch {
            try {
                val responseData = ApiClient.apiService.reportTrack(series.value.playId.toString())
                if (responseData.code == 200) {
                    val playTrackNum = series.value.playTrackNum
                    series.value = series.value.copy(
                        ifTracked = responseData.data == 0,
                        playTrackNum = if (responseData.data == 0) playTrackNum + 1 else playTrackNum - 1,
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(this::class.java.toString(), e.message, e)
            }
            state.trackRequestRunning = false
        }
    }

    fun hideCover(index: Int) {
        // Out-of-range indices are ignored, such as -1 or any page before loadSeriesList has
        // filled coverVisible.
        if (index >= 0 && index < state.coverVisible.size) {
            state.coverVisible[index].value = false
        }
    }

    fun showCover(index: Int) {
        if (index >= 0 && index < state.coverVisible.size) {
            state.coverVisible[index].value = true
        }
    }

    // region Player control

    fun requestPlay() {
        // tryAutoPlay asks the host for the tab again, so both replies must be 1 before playback
        // starts.
        callTabIndex(1) {
            tryAutoPlay()
        }
    }

    /**
     * Returns while already playing, while a list load runs, or after the ON_PAUSE lifecycle
     * event; otherwise it starts only if the host reports tab 1.
     */
    fun tryAutoPlay(force: Boolean = false, userInitiated: Boolean = false) {
        if (state.isPlaying.value) return
        if (state.refreshingState.value) return
        if (state.lifecycleState == Lifecycle.Event.ON_PAUSE) return

        callTabIndex(1) {
            startPlayback()
        }
    }

    private fun startPlayback() {
        state.player?.start()
        // The current page's cover is hidden so the video shows; the state listener later confirms
        // isPlaying.
        hideCover(state.currentPage.intValue)
        state.isPlaying.value = true
    }

    fun pauseVideo(type: PauseType) {
        // The no-op when not playing means watch time is reported once per play span.
        if (!state.isPlaying.value) return
        state.player?.pause()
        state.isPlaying.value = false
        reportWatchDuration()
    }

    /**
     * Runs from the prepared listener. It stores the prepared source's duration as the progress
     * total, because the uid that addUrl gave is the series id.
     */
    fun pauseAndCheckCurrent() {
        val currentDuration = state.player?.duration ?: 0L
        state.player?.pause()
        state.setTotalDuration(currentDuration)
        //检测当前播放的是否是当前页，如果是当前页则播放
        if (state.player?.currentUid == state.seriesStates.getOrNull(state.currentPage.intValue)?.value?.seriesId.toString()) {
            tryAutoPlay(force = true)
        }
    }

    fun onProgressDrag(fraction: Float) {
        // Set even with no known duration, so position updates are ignored until the drag ends.
        // Example: total 60000 and fraction 0.25 give 15000.
        state.draggingState.value = true
        if (state.totalDuration > 0) {
            val position = (fraction * state.totalDuration).toLong()
            state.dragPosition.longValue = position.coerceIn(0, state.totalDuration)
            state.setPlayedDuration(position)
        }
    }

    fun onProgressDragEnd() {
        state.draggingState.value = false
        if (state.totalDuration > 0) {
            // Seeks to the clamped time held in dragPosition.
            val seekTimeMs = state.dragPosition.longValue
            // Seeks to the clamped drag position, then shows it at once as the played time.
            state.player?.seekTo(seekTimeMs, IPlayer.SeekMode.Accurate)
            state.setPlayedDuration(seekTimeMs)
        }
    }

    fun updatePlayingState(playerState: Int) {
        if (playerState == IPlayer.started) {
            state.isPlaying.value = true
            // reportWatchDuration measures the watched time from this timestamp.
            state.playStartTime = System.currentTimeMillis()
        } else {
            state.isPlaying.value = false
        }
    }

    fun onPlaybackCompleted() {
        pauseVideo(PauseType.PLAY_COMPLETED)
    }

    fun togglePlayPause() {
        if (state.isPlaying.value) {
            pauseVideo(PauseType.PAUSE)
        } else {
            tryAutoPlay()
        }
        // Controls reappear for three seconds whether this paused or started.
        showControlsTemporarily()
    }

    fun onCurrentPosition(bean: InfoBean) {
        // Skipped while dragging, so player updates do not overwrite the drag position.
        if (state.draggingState.value) return
        state.setPlayedDuration(bean.extraValue)
    }

    /**
     * Only CurrentPosition is acted on; every other listed code goes to nothing().
     */
    private fun handleInfo(bean: InfoBean) = when (bean.code) {
        InfoCode.Unknown -> nothing()
        InfoCode.LoopingStart -> nothing()
        InfoCode.BufferedPosition -> nothing()
        InfoCode.CurrentPosition -> onCurrentPosition(bean)
        InfoCode.AutoPlayStart -> nothing()
        InfoCode.CurrentDownloadSpeed -> nothing()
        InfoCode.UtcTime -> nothing()
        InfoCode.LocalCacheLoaded -> nothing()
        InfoCode.SwitchToSoftwareVideoDecoder -> nothing()
        InfoCode.AudioCodecNotSupport -> nothing()
        InfoCode.AudioDecoderDeviceError -> nothing()
        InfoCode.VideoCodecNotSupport -> nothing()
        InfoCode.VideoDecoderDeviceError -> nothing()
        InfoCode.VideoRenderInitError -> nothing()
        InfoCode.DemuxerTraceID -> nothing()
        InfoCode.NetworkRetry -> nothing()
        InfoCode.CacheSuccess -> nothing()
        InfoCode.CacheError -> nothing()
        InfoCode.LowMemory -> nothing()
        InfoCode.NetworkRetrySuccess -> nothing()
        InfoCode.SubtitleSelectError -> nothing()
        InfoCode.DirectComponentMSG -> nothing()
        InfoCode.DemuxerSegmentOpenFailed -> nothing()
        InfoCode.DegradeAsH265Adaptive -> nothing()
        InfoCode.RTSServerMaybeDisconnect -> nothing()
        InfoCode.RTSServerRecover -> nothing()
    }

    // endregion

    // region Data loading

    fun onPlayerResult(
        result: ActivityResult,
        series: MutableState<ForYouSeries>,
    ) {
        // Only this result code is read for a TRACK extra; missing data or a missing extra counts
        // as false. Playback resumes after any result.
        if (result.resultCode == 1032193) {
            updateTrackState(
                result.data?.getBooleanExtra("TRACK", false) ?: false,
                series
            )
        }
        tryAutoPlay()
    }

    fun onRefresh() {
        loadSeriesList()
    }

    private fun loadSeriesList() {
        // refreshingState guards loading. A refresh during a load is ignored, and tryAutoPlay also
        // returns while it is set.
        if (state.refreshingState.value) return
        // Pausing first stops the feed and reports the watch span before the list is replaced.
        pauseVideo(PauseType.REFRESH)
        scope.launch {
            state.refreshingState.value = true
            try {
            val responseData = ApiClient.apiService.getRecommendSeries()
            println(responseData)
            // A failed or empty response leaves the old list, pager and player as they were.
            if (responseData.code == 200 && !responseData.data.isNullOrEmpty()) {
                state.seriesStates.clear()
                responseData.data!!.forEach { series: ForYouSeries ->
                    state.seriesStates.add(mutableStateOf(series))
                }
                // Every page starts covered, one flag for each series.
                state.coverVisible.clear()
                state.coverVisible.addAll(
                    List(state.seriesStates.size) { mutableStateOf(true) }
                )
                // A new PagerState starts at page 0, and its count lambda reads seriesStates live.
                state.pagerState.value = PagerState(pageCount = { state.seriesStates.size })
                state.durationsByPage.clear()
                state.durationsByPage.putAll((0..state.seriesStates.size).associateWith { mutableStateOf(PlayDuration(0,0)) })
                // Must come after the list is filled, because initPlayer adds a URL for each
                // series.
                initPlayer()
            }
            } catch (e: Exception) {
                Log.w(logTag, "loadSeriesList failed: ${e.message}")
            } finally {
                // Cleared on failure too, so later refreshes and autoplay are not blocked.
                state.refreshingState.value = false
            }
        }
    }

    private fun fetchAdStrategy() {
        scope.launch {
            try {
                val response = ApiClient.apiService.getAdStrategyDetail()
                val cached = if (response.code == 200) response.data else null
                val feedAdAllowed = cached?.feedAdConfig?.adPlacements?.contains("PLAY_PAGE") ?: false
                // Feed ads turn on only when the code is 200, data is present, feedAdEnabled is
                // true and the placements include PLAY_PAGE. An exception turns them off.
                state.feedAdEnabled.value = response.code == 200 && cached != null && cached.feedAdEnabled && feedAdAllowed
            } catch (e: Exception) {
                state.feedAdEnabled.value = false
                Log.w(logTag, "fetchAdStrategy failed: ${e.message}")
            }
        }
    }

    // endregion

    // region Sharing

    fun shareSeries(series: MutableState<ForYouSeries>) {
        // Set inside the coroutine and cleared in finally, which also covers the early return on a
        // non-200 code.
        if (state.shareRunning) return
        scope.launch {
            state.shareRunning = true
            try {
            val resData = ApiClient.apiService.getPlacement(series.value.playId.toString())
            if (resData.code != 200) return@launch
            resData.data?.let { data ->
                val shareContent = if (!data.placementRecords.isNullOrEmpty()) {
                    val linkId = data.placementRecords?.get(0)?.linkId;
                    "https://www.dramaland.example/landing/?linkId=${linkId ?: ""}&formApp=1"
                } else {
                    "The dramas are fantastic on Dramaland, so come and watch it with me!"
                }
                Log.e("分享的内容", "最终分享内容: $shareContent")
                ShareHelper.shareText(context, shareContent, "分享到");
            }
            } catch (e: Exception) {
                Log.w(logTag, "shareSeries failed: ${e.message}")
            } finally {
                state.shareRunning = false
            }
        }
    }

    // endregion

    fun callTabIndex(
        id: Int,
        callBack: () -> Unit
    ) {
        // Runs the callback only when the host answers with an Int equal to index. A null answer
        // becomes -1 and never matches a non-negative id, and a non-Int answer would throw on the
        // cast. Errors and notImplemented drop the callback.
        class TabIndexResult(private val index: Int, private val callBack: () -> Unit) : MethodChannel.Result {
            override fun success(result: Any?) {
                if (index == (result as Int? ?: -1)) {
                    callBack()
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            }

            override fun notImplemented() {
            }
        }

        // The reply comes back later, so the callback never runs before callTabIndex returns. With
        // no channel, nothing runs.
        state.channel?.invokeMethod(
            "-tabIndex", "", TabIndexResult(id, callBack)
        )
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Unknown methods are still answered with success(true).
        when (call.method) {
            "-startVideo" -> { tryAutoPlay(userInitiated = true); result.success(true) }
            "-pauseVideo" -> { pauseVideo(PauseType.PAUSE); result.success(true) }
            "-refreshCommand" -> handleRefreshCommand(call, result)
            else -> result.success(true)
        }
    }

    private fun handleRefreshCommand(call: MethodCall, result: MethodChannel.Result) {
        // The host gets its answer before any work. The arguments must be a HashMap, and a missing
        // lang skips the locale change, though the list still reloads.
        result.success(true)
        @Suppress("UNCHECKED_CAST")
        val newLang = (call.arguments as HashMap<String, Any?>).getOrDefault("lang", "") as String
        if (newLang != state.language && newLang.isNotEmpty()) {
            state.language = newLang
            ApiClient.updateConfig(locale = newLang)
            LocaleManager.setLocale(context, newLang)
        }
        loadSeriesList()
    }

    // Records a reel_show event at most once per interval for each play id
    private fun reportReelShow() {
        // Nothing is recorded while there is no current play id.
        val playId = state.currentPlayId ?: return
        val playIdStr = playId.toString()
        val now = System.currentTimeMillis()
        val lastShownTime = reelShowTimes[playIdStr]
        // Example: shown at time t, a return at t+10 minutes is skipped and one at t+30 minutes is
        // recorded.
        if (lastShownTime == null || now - lastShownTime >= showIntervalMs) {
            reelShowTimes[playIdStr] = now
            // Pruning runs only when an event is recorded.
            pruneShowTimes(now)

            val properties = mapOf<String?, Any?>(
                "scene" to "shorts",
                "play_id" to playIdStr,
                "tab_name" to null,
                "tab_id" to null,
                "module_name" to null,
                "module_id" to null
            );
            val map = mapOf(
                "eventName" to "reel_show",
                "properties" to Gson().toJson(properties),
            )
            EventParam.recordEvent(map)
        }
    }

    private fun pruneShowTimes(now: Long) {
        // Pruning starts above 100 entries and removes only entries older than the interval, so
        // the map can stay over 100 if all are recent.
        if (reelShowTimes.size > 100) {
            val iterator = reelShowTimes.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (now - entry.value > showIntervalMs) {
                    iterator.remove()
                }
            }
        }
    }

    // region Navigation

    fun openVideoListPlayer(
        series: MutableState<ForYouSeries>,
        context: Context,
        launch: ManagedActivityResultLauncher<Intent, ActivityResult>,
    ) {
        // Every extra is sent as a string or null, with an empty enterLinkId and "forYou" as the
        // source.
        val intent = Intent(context, VideoListPlayerActivity::class.java).apply {
            putExtra("playId", series.value.playId.toString())
            putExtra("seriesId", series.value.seriesId.toString())
            putExtra("appVersion", AppNavigator.getAppVersion(context))
            putExtra("deepLink", PreferenceStore.getString(PrefKeys.deepLinkKey))
            putExtra("lang", state.params?.get("lang") as String?)
            putExtra("userId", state.params?.get("userId") as String?)
            putExtra("enterLinkId", "")
            putExtra("from", "forYou")
            putExtra("sessionId", state.params?.get("sessionId") as String?)
        }
        // The feed stops and its watch span is reported before the player screen opens.
        pauseVideo(PauseType.PAUSE)
        launch.launch(intent)
    }

    // endregion

    // region Player lifecycle

    private fun initPlayer() {
        // With an empty list the existing player is kept; otherwise the old one is released before
        // its replacement.
        if (state.seriesStates.isNotEmpty()) {
            state.player?.release()
            val newPlayer = AliPlayerFactory.createAliListPlayer(context.applicationContext)
            // Autoplay is off, so playback starts only through startPlayback after the tab check.
            newPlayer.setAutoPlay(false)
            newPlayer.setLoop(false)
            newPlayer.setPreloadCount(2)
            val preloadConfig = PreloadConfig().apply {
                mPreloadDuration = 5000
            }
            newPlayer.updatePreloadConfig(preloadConfig)
            newPlayer.config = newPlayer.config.apply {
                // Position info arrives about every 200 ms, which drives the progress bar through
                // onCurrentPosition.
                mPositionTimerIntervalMs = 200
            }
            state.player = newPlayer
            state.seriesStates.forEach { series ->
                state.player?.addUrl(series.value.videoFileUrl, series.value.seriesId.toString())
            }
            state.player?.setOnStateChangedListener { newState -> updatePlayingState(newState) }
            // Every prepared source is paused, and the current-page check decides whether it
            // plays.
            state.player?.setOnPreparedListener { pauseAndCheckCurrent() }
            state.player?.setOnCompletionListener { onPlaybackCompleted() }
            state.player?.setOnInfoListener { info -> handleInfo(info) }
        }
    }

    // Shows the controls and hides them again after three seconds
    fun showControlsTemporarily() {
        state.controlsVisible.value = true
        // A cancelled Timer cannot be scheduled again, so each call makes a new one and restarts
        // the three-second countdown.
        state.timer.cancel()
        state.timer = Timer()
        state.timer.schedule(object : TimerTask() {
            override fun run() {
                state.controlsVisible.value = false
            }
        }, 3000)
    }

    override fun release() {
        (context.applicationContext as MyApplication).forYouVideoListLogic = null
        // Nulling the player turns later state.player?. calls into no-ops.
        state.player?.release()
        state.player = null
        state.timer.cancel()
        scope.cancel()
    }

    // endregion

    // Report watch duration
    private fun reportWatchDuration() {
        // A zero start time means there is no open play span. Time is sent in whole seconds, so
        // 12750 ms becomes 12, and the start is reset only after putActivityLog returns.
        if (state.playStartTime == 0L) return
        val watchedMs = System.currentTimeMillis() - state.playStartTime
        ioScope.launch {
            try {
                val data = WatchLogDTO(watchedMs / 1000)
                ApiClient.apiService.putActivityLog(data)
                state.playStartTime = 0L
            } catch (_: Exception) {
            }
        }
    }

    fun scrollPagerBy(delta: Float) {
        // scrollBy suspends, so it runs in scrollScope. Example: offset fraction 0.1 with delta 20
        // scrolls by -19.9.
        state.scrollScope.launch {
            val current = state.pagerState.value.currentPageOffsetFraction
            state.pagerState.value.scrollBy(current - delta)
        }
    }
}
