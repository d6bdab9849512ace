/*
 * Drives a short-drama episode player page: it reads launch extras, configures the API client,
 * loads series, poster and history data in parallel, builds a list player with one URL per episode
 * record, and keeps a pager in step with the playing index. Player callbacks feed state updates:
 * prepared restores the saved position and starts playback only for free or unlocked episodes, and
 * completion scrolls to the next page. Unlock, paywall, popup-queue and feed-ad logic all share
 * the lazily built PlaybackViewModel in state, so initialize must run before state is first read.
 * Exit reports watch time and history, may show a return popup, then sets a result and finishes.
 */
package ui.videolist

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.lifecycle.viewModelScope
import app.zenbevex.PopupDialogObject
import app.constants.AdType
import app.constants.PopupTrigger
import app.constants.PopupPosition
import app.constants.PopupSize
import app.coupon.VipPopup
import app.nativead.AdLoadResult
import app.nativead.NativeAdSource
import app.net.ApiClient
import app.popup.SeriesListReferralDialogObject
import app.res.StringResources
import app.theme.PrefKeys
import app.util.AnalyticsTracker
import app.util.AppNavigator
import app.util.LocaleManager
import app.util.PreferenceStore
import app.util.ShareHelper
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.PreloadConfig
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.event.params.PauseType
import com.eldetor.sv.newimage.models.event.params.TriggerPoint
import com.eldetor.sv.newimage.models.popup.popupsObject.Play
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.models.series.response.HistoryPlayModel
import com.eldetor.sv.newimage.models.series.response.Record
import com.eldetor.sv.newimage.models.series.response.SeriesListModel
import com.eldetor.sv.newimage.models.series.response.UnlockModel
import com.eldetor.sv.newimage.models.videoPlayer.CachePosterModel
import com.eldetor.sv.newimage.models.videoPlayer.PlayDuration
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import popup.PictureDialogObject
import com.eldetor.sv.newimage.models.videoPlayer.HistoryTime
import com.eldetor.sv.newimage.models.videoPlayer.WatchLogDTO
import kotlinx.coroutines.async

/**
 * 短剧播放页逻辑（VideoListPlayerLogic.kt）
 *
 * 1. 初始化播放器
 * 2. 管理当前剧集、分页和广告加载
 * 3. 处理锁集、支付、弹窗
 */
class VideoListPlayerLogic : BaseLogic() {
    // 播放页状态
    val state: PlaybackViewModel by lazy { createState() }
    /**
     * Set by initialize and read once by createState; state is lazy, so intent must be assigned
     * before state is first touched.
     */
    private var intent: Intent? = null
    /**
     * Used for dialogs, toasts, results and finish; most calls go through ?. so they do nothing
     * while it is null.
     */
    var activity: VideoListPlayerActivity? = null


    /**
     * Main-dispatcher scope for network and unlock work; release cancels it, after which launches
     * on it do not run.
     */
    val scope = CoroutineScope(Dispatchers.Main)

    /**
     * 初始化方法
     * 用于设置页面的初始状态和数据
     *
     * @param intent 入参
     */
    fun initialize(intent: Intent, activity: VideoListPlayerActivity) {
        // Must come first: state.token below is the first read of the lazy state, and createState
        // needs this intent.
        this.intent = intent
        this.activity = activity
        // Falls back to "zh" when the launcher passes no language.
        val lang = intent.getStringExtra("lang") ?: "zh"
        LocaleManager.apply(activity, lang)
        // 更新配置
        ApiClient.updateConfig(
            state.token,
            lang,
            intent.getStringExtra("deepLink"),
            intent.getStringExtra("userAgent"),
            intent.getStringExtra("appVersion"),
            intent.getStringExtra("enterLinkId"),
            intent.getStringExtra("sessionId"),
            false
        )

        ApiClient.updateNetworkType(AppNavigator.networkType(activity))

        // The steps run in order: prepareSeriesCache suspends until the series, poster and history
        // data are applied, so the enter-page popup query already sees the current record, and the
        // ad strategy is fetched last.
        scope.launch {
            prepareSeriesCache()
            activity.payViewModel?.loadUserGroup()
            queryAndShowPopup(PopupPosition.PLAYER, PopupTrigger.ENTER_PLAY_PAGE, activity)
            fetchAdStrategy()
        }
    }
    /**
     * Closes the unlock dialog, payment state and session dialog before running the callback;
     * popup type 5 uses it as its close handler.
     */
    private fun dismissDialogsThen(onComplete: () -> Unit) {
        activity?.adController?.hideUnlockDialog()
        activity?.payViewModel?.clearPaymentState()
        activity?.sessionHelper?.dismissDialog()
        onComplete()
    }
    /** 创建播放页的 ViewModel 状态对象。 */
    private fun createState(): PlaybackViewModel = PlaybackViewModel(intent!!)

    /** 播放指定集 (点击下一页或者播放完成的时候) */
    fun playEpisode(index: Int, show: Boolean = true) {
        // getRecord may return null for an index with no record; then the episode is treated as
        // playable and the pause carries no reason.
        val record = state.getRecord(index)
        // 未解锁的集暂停并上报充值展示
        if (show){
            if ((record != null) && (!record.ifFree && !record.ifUnlock)){
                pauseAndReport(PauseType.RECHARGE_SHOW)
            }
            else {
                pauseAndReport(null)
            }
        }
        activity?.adController?.hideUnlockDialog()
        // Resets the stored progress of the target episode; an index with no entry in durations is
        // skipped by ?..
        state.durations[index]?.value = PlayDuration(0L, 0L)
        // 标记上一集已播放
        markEpisodePlayed(state.playIndex.intValue)
        state.setPlayIndex(index)

        // Unlock data for the new index is fetched in the background, then a fresh feed ad is
        // requested for the new episode.
        preloadAt(index)
        loadFeedAd()
    }

    /** 加载info流广告 */
    fun loadFeedAd() {
        // Pending and adLoading are set before the request; adLoading keeps showFeedAdIfNeeded
        // from reporting an impression until an ad has arrived.
        state.feedAdResult.value = AdLoadResult.Pending
        state.adLoading = true
        NativeAdSource.loadNativeAd(
            playId = state.playId,
            episodeNo = state.currentRecord?.id,
            adPlacement = "play_page",
            autoLoad = false,
            onAdLoaded = { ad -> onFeedAdLoaded(ad) },
            onAdFailedToLoad = { onFeedAdFailed() },
        )
    }

    private fun onFeedAdLoaded(ad: NativeAd) {
        // Clearing impressionReported lets the next visible showing of this ad report one real impression.
        state.adLoading = false
        state.nativeAd = ad
        state.feedAdResult.value = AdLoadResult.Success(ad)
        state.impressionReported = false
    }

    /**
     * Only the result changes to Empty; adLoading is not reset here, so impressions stay blocked
     * until a later load succeeds.
     */
    private fun onFeedAdFailed() {
        state.feedAdResult.value = AdLoadResult.Empty
    }

    /** 标记已播放 */
    private fun markEpisodePlayed(index: Int) {
        // Indices outside items, such as -1 before any episode was chosen, are ignored.
        if (index >= 0 && index < state.items.size) {
            state.items[index].value = true
        }
    }

    /** 标记播放暂停 */
    private fun markEpisodeStopped(index: Int) {
        if (index >= 0 && index < state.items.size) {
            state.items[index].value = false
        }
    }

    /**
     * These four adapters are the listeners registered in setupPlayerList; each forwards one
     * player callback to the handler below.
     */
    private fun onPlayerStateChanged(newState: Int) {
        updatePlayerStatus(newState)
    }

    private fun onPlayerPrepared() {
        restoreSavedPosition()
    }

    private fun onPlayerCompletion() {
        onEpisodeEnded()
    }

    private fun onPlayerInfo(infoBean: InfoBean) {
        handlePlayerInfo(infoBean)
    }

    /**
     * 在子协程中加载剧集数据
     */
    suspend fun prepareSeriesCache() {
        // coroutineScope waits for its child, so callers resume only after loadSeriesTask has
        // finished and applied its results.
        coroutineScope {
            launch { loadSeriesTask() }
        }
    }

    /**
     * 当前一集视频播放完成时调用。
     * 功能：滑动到下一集
     */
    private fun onEpisodeEnded() {
        // Example: with 10 records and playIndex 4, nextIndex is 5, so playback pauses with
        // PLAY_COMPLETED and the pager animates to page 5; on the last record (index 9) nothing
        // happens.
        val playIndex: Int = state.playIndex.intValue
        val nextIndex: Int = playIndex + 1
        val record: Record? = state.currentRecord
        // Finishing the last free episode sends one tracking call for the play before anything
        // else.
        if (record != null && state.seriesList.value.lastFreeId == record.id) {
            activity?.let {
                AnalyticsTracker.getInstance(it).track(state.playId)
            }
        }
        val size: Int = state.seriesList.value.pageData?.records?.size ?: 0
        if (nextIndex < size) {
            pauseAndReport(PauseType.PLAY_COMPLETED)
            // Launched separately so the popup query does not hold back the scroll to the next
            // page.
            viewModelScope.launch {
                queryAndShowPopup(PopupPosition.PLAYER, PopupTrigger.PLAYING_BEFORE_PAYMENT, activity)
            }
            // Stored as the reason for the page change that the scroll below causes.
            state.triggerPoint = TriggerPoint.SERIES_END
            state.scope?.launch {
                // showSelectDialog is cleared first because startPlayback refuses to start while it is
                // true.
                closeSelectDialog()
                state.pagerState.value.animateScrollToPage(nextIndex) // 动画滚动到指定页
            }
        }
    }

    /** 记录播放时长 */
    private fun recordPlayerProgress(infoBean: InfoBean) {
        // Counts CurrentPosition callbacks rather than milliseconds; the position in extraValue
        // goes to updatePlayPosition.
        state.lastPlayTime += 1L
        state.updatePlayPosition(infoBean.extraValue)
    }

    /**
     * Shown when the chosen episode lies beyond the pages the pager allows.
     */
    private fun showUnlockInOrderToast() {
        Toast.makeText(activity, StringResources.unlock_episodes_in_order, Toast.LENGTH_SHORT).show()
    }

    /**
     * 处理播放器信息回调
     */
    private fun handlePlayerInfo(infoBean: InfoBean) = when (infoBean.code) {
        // Only CurrentPosition has an effect; every other listed code is ignored.
        InfoCode.Unknown -> nothing()
        InfoCode.LoopingStart -> nothing()
        InfoCode.BufferedPosition -> nothing()
        InfoCode.CurrentPosition -> recordPlayerProgress(infoBean) //播放时长记录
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
        InfoCode.NetworkRetry -> nothing() // 网络错误重试
        InfoCode.CacheSuccess -> nothing() // 缓存成功
        InfoCode.CacheError -> nothing() // 缓存错误
        InfoCode.LowMemory -> nothing() // 内存不足
        InfoCode.NetworkRetrySuccess -> nothing() // 网络重试成功
        InfoCode.SubtitleSelectError -> nothing()
        InfoCode.DirectComponentMSG -> nothing()
        InfoCode.DemuxerSegmentOpenFailed -> nothing()
        InfoCode.DegradeAsH265Adaptive -> nothing() // H265自适应降级
        InfoCode.RTSServerMaybeDisconnect -> nothing() // 实时流服务器可能断开连接
        InfoCode.RTSServerRecover -> nothing()  // 实时流服务器恢复
    }

    /**
     * 恢复保存的播放位置
     */
    private fun restoreSavedPosition() {
        // Duration is read at prepare time and is 0 when there is no player; pausing first keeps
        // the seek below ahead of any start.
        val duration = state.player?.duration ?: 0L
        state.player?.pause()
        state.updateTotalDuration(duration)

        // 如果有历史播放记录，则跳转到指定位置
        state.history?.let {
            state.player?.seekTo(it.historyTime ?: 0L)
            state.history = null
        }
        // 当前播放的是这一集且已免费或已解锁时开始播放
        val record = state.currentRecord
        // The player's current uid is the record id as a string (see setupPlayerList); with no
        // record the right side is the text "null". Only a match for a free or unlocked record
        // starts playback, with the play event reported.
        if (state.player?.currentUid == (record?.id?.toString() ?: null.toString()) &&
            ((record?.ifFree == true) || (record?.ifUnlock == true)) )

        {
            startPlayback(true)
        }
    }

    /**
     * 更新播放状态
     */
    private fun updatePlayerStatus(newState: Int) {
        // When the new state equals 3 the wall-clock time is stored; pauseAndReport subtracts it
        // to get the length of the played segment.
        state.playerState.intValue = newState
        // 状态 3 时记录开始播放时间
        if (newState == 3) {
            state.playStartTime = System.currentTimeMillis()
        }
    }

    /**
     * 应用解锁结果
     *
     * 根据接口返回的解锁信息更新当前集的解锁状态和文件ID
     *
     * @param data 包含解锁信息的数据模型，包括是否解锁和文件ID
     * @param record 当前集的信息，包括是否免费、是否已解锁和文件ID
     * @param index 集的下标
     * @return 当前集是否可以播放
     */
    fun applyUnlock(data: UnlockModel, record: Record, index: Int): Boolean {
        // Three outcomes: ifUnlock or isNowUnlock true marks the record unlocked and returns true;
        // isNowUnlock false reloads the series and returns whether the record is already free or
        // unlocked; any other answer marks it locked and returns false. Example: a locked record
        // with isNowUnlock false and ifFree false returns false while the reload runs.
        if ((data.ifUnlock) || data.isNowUnlock == true) {
            // 已解锁：更新当前集的数据
            if (!record.ifUnlock || record.fileId == null) {
                record.ifUnlock = true
                record.fileId = data.fileId
                state.seriesList.value = state.seriesList.value.copy()
                refreshPagerState()

            }
            return true
        } else if (data.isNowUnlock == false) {
            // 重新加载剧集数据
            scope.launch {
                prepareSeriesCache()
            }
            return (record.ifFree) || (record.ifUnlock)
        } else // 锁集
        {
            val item = record
            // Marks the record locked and takes the file id from the answer when it was unlocked
            // or had no file id.
            if (item.ifUnlock || item.fileId == null) {
                item.ifUnlock = false
                item.fileId = data.fileId
                state.seriesList.value = state.seriesList.value.copy()
                refreshPagerState()
            }
        }
        return false
    }

    /**
     * 查询并展示弹窗。
     *
     * @param orderSource 弹窗来源
     * @param orderAction 触发的动作
     * @param context 要显示的弹出窗口所在的上下文，如果为空，则直接返回true
     * @param showOldPopup 未使用的标记，默认为 false
     * @param onComplete 接口要求展示旧弹窗时调用
     * @return 已展示弹窗或出错时返回false，否则返回true
     */
    suspend fun queryAndShowPopup(orderSource: PopupPosition, orderAction: PopupTrigger?, context: Context?, showOldPopup: Boolean = false, onComplete: () -> Unit = {  }): Boolean {
        // Returns true when nothing was shown, false when a popup was shown or the query failed;
        // reportWatchLog closes the page only on true.
        if (context == null) return true
        // A playId that is not an integer is recorded to Crashlytics and counts as nothing shown.
        val video = try {
            // 尝试将播放ID转换为整数
            state.playId.toInt()
        } catch (e: NumberFormatException) {
            // 如果转换过程中出现数字格式错误，则打印堆栈跟踪并返回
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            return true
        }
        val currentTimeMillis = System.currentTimeMillis()
        // Seconds since state.createdTime, truncated: 45,900 ms gives 45.
        val elapsedSeconds = (currentTimeMillis - (state.createdTime)) / 1000
        try {
            // 调用API查询弹出窗口
            val requestParam = PopupQueryDTO(
                position = orderSource.code,
                triggerTiming = orderAction?.code,
                playId = video,
                seriesId = state.currentRecord?.id?.toInt()?: state.seriesId?.toIntOrNull(),
                storeCountryCode = PreferenceStore.getString(PrefKeys.countryCodeKey, "US"),
                playSecondTime = elapsedSeconds
            )
            val resp = ApiClient.apiService.queryPopups(requestParam)
            // A non-200 answer counts as nothing shown.
            if (resp.code != 200) return true

            // When the server asks for the old popup, onComplete runs and the new popups are still
            // processed.
            if (resp.data?.showOldPopup == true) {
                onComplete()
            }
            // An empty list returns true here; a null list also ends with true at the list check
            // below.
            if (resp.data?.popups?.isEmpty() == true) return true

            // 将API查询到的数据转换为状态中的popupList
            state.popupList = resp.data?.popups

            // The first popup is taken off the list and shown; the rest stay in state.popupList,
            // and accepting a popup starts playback and shows the next via onPopupAccepted.
            val list = state.popupList
            if (list != null && list.isNotEmpty()) {
                // 取第一个弹出窗口数据
                val popupData = state.popupList?.firstOrNull() ?: return true
                // 非类型2的弹窗补充当前剧集信息
                if (popupData.popupType != 2) {
                    // For every popup type but 2, the plays parameter is replaced with the current
                    // play and episode, using 0 when there is no current record.
                    val plays = Play(playId = state.playId.toInt(), seriesId = state.currentRecord?.id?.toInt()?:0)
                    popupData.param?.plays = listOf(plays)
                }
                state.popupList!!.remove(popupData)

                showPopupByType(popupData, context, requestParam, { onPopupAccepted(context, requestParam) }, { })
                // A popup is on screen, so the caller must not close the page.
                return false
            }
            return true
        } catch (e : Exception) {
            // Any failure during the query or display is recorded and falls through to return
            // false.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return false
    }

    /** 刷新分页 */
    private fun refreshPagerState() {
        // A pending page is replayed first, then the pager is rebuilt at playIndex with
        // allowedSize pages, so pages past the unlocked range cannot be scrolled to.
        state.pendingPage?.let {
            playEpisode(it,true)
        }
        val seriesList = state.seriesList.value
        val newRange = seriesList.allowedSize
        val currentRecord = state.playIndex.intValue
        state.pagerState.value = PagerState(currentRecord) { newRange }
        state.pendingPage = null
    }

    /**
     * Offsets are start minus current, so ey is positive when the finger moves up. Example: down
     * at y 800, now at y 650 gives ey 150.
     */
    fun handleSwipe(down: PointerInputChange, event: PointerEvent) {
        val p1 = down.position
        val p2 = event.changes.firstOrNull()?.position

        if (p2 != null) {
            val ex = p1.x - p2.x
            val ey = p1.y - p2.y

            // 检查是否到达底部，向上滑动时播放下一集
            if (state.playIndex.intValue == state.pagerState.value.pageCount - 1 && ey > 100) {
                println("is Bottom")
                // Nothing happens on the very last record of the series.
                if (state.playIndex.intValue != state.seriesList.value.records.size - 1) {
                    state.triggerPoint = TriggerPoint.USER_CLICK
                    playEpisode(state.playIndex.intValue)

                }
                // 移动小于10像素，则视为点击操作
            } else if (ex < 10 && ex > -10 && ey < 10 && ey > -10) {
                showFeedAdIfNeeded(state.playIndex.intValue)
            }
        }
    }

    /** 加载指定集 */
    suspend fun scrollToEpisode(index: Int){
        // Indices at or past pageCount are locked beyond the allowed range, so only the in-order
        // toast appears; the toast must run on the UI thread.
        if (index >= state.pagerState.value.pageCount) {
            activity?.runOnUiThread { showUnlockInOrderToast() }
        } else {
            // The select dialog is closed first because startPlayback will not start while it is
            // shown.
            state.showSelectDialog.value = false
            state.triggerPoint = TriggerPoint.USER_CLICK

            // Choosing the episode already playing replays it in place without pausing; any other
            // index is reached by a page change.
            if (index == state.playIndex.intValue){
                playEpisode(index,false)
            } else {
                state.pagerState.value.scrollToPage(index)// 选集
            }
        }
    }

    /**
     * Example: fraction 0.25 of a 120,000 ms duration gives 30,000; lastPosition holds the value
     * clamped to 0..duration for finishSeek, while updatePlayPosition gets the product as
     * computed.
     */
    fun seekToFraction(seekTo: Float){
        // While dragging is true the feed ad neither toggles nor hides.
        state.dragging.value = true
        // With no known duration only the dragging flag changes.
        if (state.currentDuration > 0) {
            val newPosLong = (seekTo * state.currentDuration).toLong()
            state.lastPosition.longValue = newPosLong.coerceIn(0L, state.currentDuration)
            state.updatePlayPosition(newPosLong)
        }
    }

    /**
     * The player seeks only once, on release, to the last dragged position with accurate seek
     * mode.
     */
    fun finishSeek(){
        state.dragging.value = false
        if (state.currentDuration > 0) {
            val newPosLong = state.lastPosition.longValue
            state.player?.seekTo(newPosLong, IPlayer.SeekMode.Accurate)
            state.updatePlayPosition(newPosLong)
        }
    }

    /** 展示 info 广告*/
    fun showFeedAdIfNeeded(index: Int) {
        // Calls for a page other than the playing one, or while the episode is locked, are
        // ignored.
        if (index != state.playIndex.intValue || state.isLocked) return
        // 拖动进度条时不切换广告显示
        if (!state.dragging.value) {
            // A tap toggles the controls; during a drag they keep their current state.
            state.controlsShown.value = !state.controlsShown.value
        }
        // 广告显示时上报真实曝光
        if (state.controlsShown.value) {
            // At most one impression is reported per loaded ad. impressionReported is set here and cleared only
            // when a new ad arrives.
            if (state.feedAdEnabled.value && !state.impressionReported && !state.adLoading) {
                state.impressionReported = true
                EventParam.adRealImpressions(
                    type = AdType.FEED.code,
                    adPlacement = "play_page",
                    adMediationName = state.nativeAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName,
                    adUnitName = AdType.FEED.label,
                    playId = state.playId,
                    seriesId = state.currentRecord?.id,
                ).reportEvent()
            }
            // The previous hide timer is cancelled so only one hide is pending; the new one fires
            // after 3 s on the timer thread.
            state.progressTimer.cancel()
            state.progressTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        // 拖动进度条时不隐藏广告
                        if (state.dragging.value) {
                            showFeedAdIfNeeded(index)
                        } else if (state.controlsShown.value) {
                            state.controlsShown.value = false
                        }
                    }
                }, 3000L)
            }
        }
    }

    /** 隐藏 info 广告 */
    fun hideFeedAd(index: Int) {
        // Only turns the controls off; the index argument plays no part.
        if (state.controlsShown.value) {
            state.controlsShown.value = false
        }
    }

    /** 调用接口更改短剧追更状态 */
    fun toggleTrackStatus() {
        // trackLoading blocks a second request while one is running and is reset after it, even on
        // failure.
        if (state.trackLoading) return
        state.trackLoading = true
        scope.launch {
            // 调用接口切换追更状态
            try {
                val completeId = ApiClient.apiService.reportTrack(state.playId)
                // A data value of 0 means the play is now followed; the follow count is raised or
                // lowered by one to match.
                if (completeId.code == 200) {
                    val playTrackNum = state.seriesList.value.playTrackNum
                    state.trackStatus.value = completeId.data == 0
                    if (state.trackStatus.value) {
                        state.seriesList.value = state.seriesList.value.copy(playTrackNum = playTrackNum + 1L)
                    } else {
                        state.seriesList.value = state.seriesList.value.copy(playTrackNum = playTrackNum - 1L)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(this.javaClass.toString(), e.message, e)
            }
            state.trackLoading = false
        }
    }
    /**
     * 释放资源。
     * 该函数没有参数，也没有返回值。
     */
    override fun release() {
        // Order matters: the scope is cancelled first, the pause stores the final segment without
        // an event, then the player is released, cleared and dropped.
        scope.cancel()
        pauseAndReport(null)
        state.player?.release()
        state.player?.clear()
        state.player = null
    }

    /**
     * 暂停播放并报告当前播放的原因。
     *
     * @param reason 暂停播放的原因，可以为 null
     */
    fun pauseAndReport(reason: PauseType?) {
        // 如果正在播放，则暂停播放并记录观看时长
        if (state.isPlaying.value) {
            // Segment time is added to endOffset, which reportWatchLog sends on exit. Example:
            // start at 10,000 and pause at 25,000 give playedDuration 15,000 and endOffset grows
            // by 15,000.
            state.player?.pause()
            // 如果有开始播放时间，则记录本次播放时长
            if (state.playStartTime != 0L && state.isPlaying.value) {
                state.pauseTime = System.currentTimeMillis()
                state.playedDuration = state.pauseTime - state.playStartTime
                state.endOffset = state.endOffset.plus(state.playedDuration)
            }
        }

        /// 当有暂停原因时，上报播放事件
        reason?.let {
            EventParam.reelPlayDuration(
                playId = state.playId,
                seriesId = state.currentRecord?.id,
                duration = state.playedDuration,
                isLocked = state.isOnLastFreeRecord(),
                endType = it
            ).reportEvent()
        }

        // 更新状态
        state.isPlaying.value = false
    }

    /**
     * 重新加载剧集数据，加载中时不重复执行。
     */
    private fun reloadSeriesList() {
        // seriesLoading keeps this full reload and the lighter refresh below from running at the
        // same time.
        if (state.seriesLoading.value) return
        state.seriesLoading.value = true
        scope.launch {
            prepareSeriesCache()
            state.seriesLoading.value = false
        }
    }

    /**
     * 获取系列数据并刷新分页。
     * 此函数通过协程异步获取系列数据，并更新状态以显示数据或重置加载状态。
     */
    private fun startSeriesCachePreload() {
        // 如果已经在加载中，则不执行后续逻辑
        if (state.seriesLoading.value) return
        // 开始加载状态
        state.seriesLoading.value = true
        scope.launch {
            try {
                // 调用API获取系列页面数据
                val response = ApiClient.apiService.getSeriesPage(
                    id = state.playId,
                    current = -1,
                    size = -1,
                    linkId = state.enterLinkId
                )
                // 根据响应码判断请求是否成功
                if (response.code == 200) {

                    // 更新状态以显示获取到的数据
                    state.seriesList.value = response.data as SeriesListModel
                    val fileId = state.seriesList.value.fileUrl
                    val feedflowId = state.seriesList.value.id
                    // The series cover is queued as a poster entry after each successful fetch.
                    state.queue.add(CachePosterModel(seriesId = feedflowId, fileUrl = fileId ))
                    refreshPagerState()
                }
            } catch (e: Exception) {
                // 加载失败时忽略
            }
            // 重置加载状态
            state.seriesLoading.value = false
        }
    }
    fun loadSeriesDetail() {
        // Full reload: it rebuilds the player list, resets the stored progress, rebuilds the pager
        // and plays the current index.
        viewModelScope.launch {
            try {
                val resp = ApiClient.apiService.getSeriesPage(
                    id = state.playId,
                    current = -1,
                    size = -1,
                    linkId = state.enterLinkId
                )
                if ((resp.code == 200)) {
                    state.seriesList.value = resp.data as SeriesListModel
                    setupPlayerList(state.seriesList.value.pageData?.records)
                    val fileId = state.seriesList.value.fileUrl
                    val feedflowId = state.seriesList.value.id
                    state.queue.add(CachePosterModel(seriesId = feedflowId, fileUrl = fileId ))
                    state.trackStatus.value = state.seriesList.value.trackStatus
                    state.durations.clear()
                    val pageData = state.seriesList.value.pageData
                    val records = pageData?.records
                    val size = records?.size?:0
                    // The range 0..size is inclusive, so it holds size + 1 entries; 10 records
                    // give keys 0 to 10.
                    state.durations.putAll((0..size).associateWith { (mutableStateOf(PlayDuration(0L, 0L))) })
                    refreshPagerState()
                    playEpisode(state.playIndex.intValue)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 点击了分享按钮 */
    fun shareApp() {
        // sharing is set inside the coroutine, so the guard takes effect only once that coroutine
        // has run.
        if (state.sharing) return
        scope.launch {
            pauseAndReport(PauseType.PAUSE)
            state.sharing = true
            state.currentRecord
            // 没有分享位信息时先请求
            if (state.placement == null) {
                val response = ApiClient.apiService.getPlacement(state.playId)
                if (response.code == 200) {
                    state.placement = response.data
                }
            }
            if (state.placement != null) {
                val shareLink: String
                // With placement records, a landing link built from the first record's linkId is
                // shared; otherwise a fixed invitation text.
                if (state.placement?.placementRecords?.isNotEmpty() == true) {
                    val linkId = state.placement?.placementRecords?.get(0)?.linkId ?: ""
                    shareLink = "https://www.dramanest.example/landing/?linkId=$linkId&formApp=1"
                } else {
                    // 没有分享链接时分享通用文案
                    shareLink = "The dramas are fantastic on DramaNest, so come and watch it with me!"
                }

                Log.e("分享的内容", "最终分享内容: $shareLink")
                ShareHelper.share(activity!!, shareLink, "分享到")
            }
            state.sharing = false
        }
    }

    /**
     * Builds 1-based inclusive ranges of 30 episodes: 65 gives 1..30, 31..60 and 61..65; zero or
     * less gives an empty list.
     */
    fun buildPageRanges(total: Int): List<IntRange> {
        if (total <= 0) return emptyList()
        val ranges = mutableListOf<IntRange>()
        var start = 1
        val pageSize = 30

        while (start <= total) {
            val end = minOf(start + pageSize - 1, total)
            ranges.add(start..end)
            start += pageSize
        }
        return ranges
    }

    /** 初始化选集区间与当前所在区间 */
    fun initEpisodeRanges() {
        runBlocking {
            val size = state.seriesList.value.records.size
            state.episodeRanges = buildPageRanges(size)
            // playIndex is 0-based, so index 45 (episode 46) selects range 1, that is 31..60; the
            // result is clamped to the existing ranges and is 0 when there are none.
            state.selectedRangeIndex.intValue =
                (state.playIndex.intValue / 30).coerceIn(0, (state.episodeRanges.size - 1).coerceAtLeast(0))
            // Showing the select dialog also stops startPlayback from starting until
            // closeSelectDialog clears it.
            state.showSelectDialog.value = true
        }
    }

    /** 播放器列表 */
    fun setupPlayerList(records: List<Record>?) {
        // Does nothing without records or an activity. The old player is released before a new
        // list player replaces it.
        val activity = this.activity
        if (records != null && activity != null) {
            // 释放旧的播放器
            state.player?.release()
            // The player does not start or loop by itself, preloads two neighbouring items and
            // fetches the first 5,000 ms of each.
            val player = AliPlayerFactory.createAliListPlayer(activity.applicationContext)
            player.setAutoPlay(false)
            player.setLoop(false)
            player.setPreloadCount(2)
            // 预加载前 5 秒内容
            player.updatePreloadConfig(
                PreloadConfig().apply {
                    mPreloadDuration = 5000
                }
            )
            state.player = player

            // 首次添加播放地址
            records.forEach { item ->
                state.player?.addUrl(item.fileUrl, item.id.toString())
            }

            // Registered after the player is stored in state, since the handlers read
            // state.player.
            state.player?.setOnStateChangedListener(this::onPlayerStateChanged)
            state.player?.setOnPreparedListener(this::onPlayerPrepared)
            state.player?.setOnCompletionListener(this::onPlayerCompletion)
            // 播放器状态监听
            state.player?.setOnInfoListener(this::onPlayerInfo)
        }
    }

    /** 绑定当前页的画面并播放 */
    fun attachPlayer(record: Record, index: Int) {
        // The view is reported in the background for every page bound, before the surface is set.
        reportRecordView(record)
        // When the player is already on this item, the page surface is bound and playback starts
        // if the status equals 2; otherwise prepare runs, and onPlayerPrepared later seeks and
        // starts.
        if (state.player?.currentUid == state.currentUid) {
            state.player?.setSurface(state.surfaceViews[index]?.holder?.surface)
            if (state.player?.playerStatus == 2) {
                startPlayback()
                return
            }
            state.player?.prepare()
        } else {
            // For another item the player moves to the current uid and binds the surface; a
            // failure is only logged.
            try {
                state.player?.moveTo(state.currentUid)
                state.player?.setSurface(state.surfaceViews[index]?.holder?.surface)
            } catch (e: Exception) {
                Log.e(VideoListPlayerLogic::class.java.toString(), "网络错误", e)
            }
        }
    }

    /** 解锁后回到当前集 */
    fun scrollBackToCurrentEpisode() {
        // When the current episode is the last allowed one, a page change would not happen, so it
        // is replayed in place; otherwise the pager scrolls back to it.
        state.scope?.launch {
            val allowedSize = state.seriesList.value.allowedSize
            state.triggerPoint = TriggerPoint.SERIES_END
            if (allowedSize == state.playIndex.intValue + 1) {
                playEpisode(state.playIndex.intValue, false)
                return@launch
            }
            state.pagerState.value.scrollToPage(state.playIndex.intValue)
        }
    }

    /** 解锁后刷新剧集数据 */
    fun refreshAfterUnlock() {
        // Example: allowedSize 5 and playIndex 4; the current episode is the last allowed one, so
        // it is stored as pendingPage and the full reload replays it through refreshPagerState.
        // Otherwise the lighter refresh only rebuilds the pager.
        state.scope?.launch {
            val allowedSize = state.seriesList.value.allowedSize
            val lastAllowedIndex = allowedSize - 1
            if (lastAllowedIndex == state.playIndex.intValue) {
                state.pendingPage = lastAllowedIndex.coerceAtLeast(0)
                reloadSeriesList()
                return@launch
            }
            startSeriesCachePreload()
        }
    }

    /**
     * Playback is paused and the popup gets the current ids before the dialog is picked. Type 1
     * picks by goods type, type 2 by style, 3 shows nothing and accepts at once, 4 and 5 show
     * picture dialogs of two sizes; any other type shows nothing and leaves playback paused.
     */
    fun showPopupByType(popupData: PopupData, context: Context, requestParam: PopupQueryDTO,onComplete: () -> Unit,onPopupClosed: () -> Unit) {
        pauseAndReport(null)
        val param = popupData.param
        popupData.playId = state.playId
        popupData.seriesId = state.seriesId
        val activity = this.activity ?: return
        // popupData.param 可能为空，需要判断
        when (popupData.popupType) {
            1 -> {
                if (param?.goodsType == 0) {
                    PopupDialogObject().show(
                        popupData,
                        activity,
                        onComplete,
                        onPopupClosed,
                        requestParam
                    )
                }
                else {
                    VipPopup().show(
                        popupData,
                        activity,
                        requestParam,
                        onComplete,
                        onPopupClosed
                    )

                }
            }
            2 -> {
                if (param?.popupStyle == 2)
                {
                    SeriesListReferralDialogObject().show(data = popupData, activity = activity, requestParam = requestParam, onDismiss = onPopupClosed, onConfirm = onComplete)
                } else {
                    PictureDialogObject().show(data = popupData, activity = activity, type = PopupSize.TYPE_THREE,
                        onDismiss = onPopupClosed, onConfirm = onComplete, requestParam = requestParam,)
                }
            }
            3 -> {
                onComplete()
            }
            4 -> {
                PictureDialogObject().show(
                    popupData,
                    activity,
                    PopupSize.TYPE_THREE,
                    state.playId.toInt(),
                    state.seriesId?.toInt(),
                    onComplete,
                    onPopupClosed,
                    requestParam
                )
            }
            5 -> {
                    PictureDialogObject().show(
                        popupData,
                        activity,
                        PopupSize.TYPE_TWO,
                        state.playId.toInt(),
                        state.seriesId?.toInt(),
                        onComplete,
                        { dismissDialogsThen(onPopupClosed) },
                        requestParam
                    )
            }
        }
    }

    /** 展示下一个弹窗 */
    fun showNextPopup(context: Context, requestParam: PopupQueryDTO) {
        // Each accepted popup leads here through onPopupAccepted, so queued popups show one after
        // another; closing a popup runs an empty callback, which ends the chain.
        val popupList = state.popupList
        if (popupList != null && popupList.isEmpty()) return
        val popupData = state.popupList?.firstOrNull() ?: return
        state.popupList!!.remove(popupData)
        pauseAndReport(null)
        showPopupByType(popupData, context, requestParam, { onPopupAccepted(context, requestParam) }, { })
    }

    /**
     * Resumes playback without a play event, then shows the next queued popup, whose own display
     * pauses again.
     */
    private fun onPopupAccepted(context: Context,requestParam: PopupQueryDTO) {
        startPlayback(false)
        showNextPopup(context,requestParam)
    }

    /**
     * 开始播放
     * 当前集已免费或已解锁、且没有其他弹窗显示时开始播放
     * 标记播放状态
     * 播放埋点
     */
    fun startPlayback(reportPlay: Boolean = false) {
        // Playback starts only when the episode is free or unlocked, no refresh is running,
        // neither the paywall nor the session dialog is visible, and playback is not already on.
        // reportPlay only decides whether the play event is reported.
        val currentRecord = state.currentRecord
        if ((currentRecord?.ifFree == true) || (currentRecord?.ifUnlock == true)){
            if (state.showSelectDialog.value != true) {
                if (activity?.payViewModel?.state?.visibleState?.value != true){
                    if (activity?.sessionHelper?.dialogState?.visible?.value != true) {
                        if (state.isPlaying.value != true) {
                            state.player?.start()
                            state.isPlaying.value = true
                            // Sets the item flag of the playing episode to false.
                            markEpisodeStopped(state.playIndex.intValue)
                            // reportPlay 为 true 时上报播放事件
                            if (reportPlay) {
                                EventParam.reelPlayEvent(
                                    from = state.from,
                                    playId = state.playId,
                                    seriesId = currentRecord?.id,
                                    isLocked = state.isOnLastFreeRecord(),
                                    popupRuleId = state.popupRuleId
                                ).reportEvent()
                            }
                        }
                    }
                }
            }
        }
    }

    fun closeSelectDialog() {
        // runBlocking only wraps the assignment, which takes effect at once on the calling thread.
        runBlocking { state.showSelectDialog.value = false }
    }

    /**
     * With an explicit value the call does nothing when already in that state and pauses with
     * SYSTEM_PAUSE; with null it toggles, pausing with the user PAUSE reason.
     */
    fun togglePlayback(play: Boolean? = null) {
        if (play != null) {
            if (play == state.isPlaying.value) return
            if (play) {
                startPlayback()
            } else {
                pauseAndReport(PauseType.SYSTEM_PAUSE)
            }
        } else {
            if (state.isPlaying.value) {
                pauseAndReport(PauseType.PAUSE)
            } else {
                startPlayback()
            }
        }
    }

    /**
     * Dismisses the same dialogs as dismissDialogsThen and the select dialog, but does not pause
     * or start playback.
     */
    fun stopAllPlayback() {
        activity?.payViewModel?.clearPaymentState()
        activity?.sessionHelper?.dismissDialog()
        activity?.adController?.hideUnlockDialog()
        // Also clears showSelectDialog, so startPlayback can run afterwards.
        closeSelectDialog()
    }

    /** 返回页面效果 */
    fun handleBackPress() {
        // 正在处理返回时不重复执行
        if (state.backPressing) {
            return
        }
        state.backPressing = true

        // When exit is not allowed directly, the watch log is sent and the return popup query
        // decides whether to close.
        if (!state.canExit.value) {
            scope.launch {
                reportWatchLog()
            }
            return
        }
        state.player?.release()
        state.backPressing = false
        activity?.finish()
    }

    suspend fun fetchAdStrategy() {
        try {
            val response = ApiClient.apiService.getAdStrategyDetail()
            val strategy = response.data
            // Feed ads are enabled only when the request succeeds, the strategy enables them and
            // lists PLAY_PAGE. feedAdEnabled holds the result and gates impressions.
            val enabled = response.code == 200 && strategy != null && strategy.feedAdEnabled && strategy.feedAdConfig?.adPlacements?.contains("PLAY_PAGE") == true
            state.feedAdEnabled.value = enabled
            if (enabled) {
                loadFeedAd()
            }
        } catch (e: Exception) {
            // Any failure disables feed ads, which also stops impressions from being reported.
            state.feedAdEnabled.value = false
            Log.w("VideoListPlayerLogic", "fetchAdStrategy failed: ${e.message}")
        }
    }

    /**
     * 预加载指定集的解锁数据
     */
    fun preloadAt(index: Int) {
        // Negative indices are ignored; the work runs on scope, so it stops once release cancels
        // it.
        if (index < 0) {
            return
        }
        scope.launch {
            unlockRecordCoroutine(index)
        }
    }

    /** 返回播放器 */
    fun closeWithResult() {
        println("返回按钮被点击")
        // 设置结果
        val intent = Intent().apply {
            // The caller gets the current follow status under TRACK with the fixed result code set
            // below.
            putExtra("TRACK", state.trackStatus.value)
        }
        activity?.setResult(1032193, intent)
        state.player?.release()
        activity?.finish()
    }

    /**
     * Enabled from construction, so system back always goes to handleBackPress.
     */
    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            println("系统返回事件")
            handleBackPress()
        }
    }

    /** 统计解锁、历史 */
    fun reportRecordView(info: Record) {
        scope.launch { reportRecordCoroutine(info) } // 异步新协程上报记录
    }

    /** 点击解锁回调 */
    fun onUnlockResult(model: UnlockModel?) {
        // Playback pauses and the model is kept on the activity for the dialogs. nextStep 1 opens
        // the session unlock dialog; any other value opens the paywall directly, and a null model
        // stops before it.
        pauseAndReport(null)
        activity?.unlockModel = model
        if (model?.nextStep == 1) {
            activity?.sessionHelper?.showUnlockDialog(activity!!, model)
        } else {
            // 无广告直接支付场景
            activity?.payViewModel?.openPaywall(model ?: return, activity!!, ChargeScene.PURE_PAYMENT)
        }
    }

    // Names the popup, coupon and payment screens call on the player.
    val playState get() = state
    /**
     * Payment completion and locking both refresh the series after unlock; unlocking scrolls back
     * to the current episode instead.
     */
    fun resume() = startPlayback()
    fun onPayCompleted() = refreshAfterUnlock()
    fun onEpisodesUnlocked() = scrollBackToCurrentEpisode()
    fun onEpisodesLocked() = refreshAfterUnlock()
    /**
     * The history is consumed by restoreSavedPosition at the next prepare, which seeks to it once.
     */
    fun setPendingPlay(history: HistoryPlayModel?) { state.history = history }

    suspend fun loadSeriesTask(): Unit = coroutineScope {
        // The three requests run at the same time; each is awaited only where its result is
        // applied, and a failed one yields null.
        try {
            // A failed request yields null so the other results can still be applied.
            val posterDeferred = async {
                try {
                    ApiClient.apiService.getCachedPosters(state.playId)
                } catch (e: Exception) {
                    null
                }
            }
            val seriesDeferred = async {
                try {
                    ApiClient.apiService.getSeriesPage(state.playId, -1, -1, state.enterLinkId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            val historyDeferred = async {
                try {
                    ApiClient.apiService.getPlayHistory(state.playId)
                } catch (e: Exception) {
                    null
                }
            }

            posterDeferred.await()?.takeIf { resp ->
                resp.code == 200
            }?.let { resp ->
                state.posterList.clear()
                state.posterList += resp.data.orEmpty()
            }

            seriesDeferred.await()?.takeIf { resp ->
                resp.code == 200
            }?.let { resp ->
                state.seriesState.value = resp.data as SeriesListModel
                // A successful series answer rebuilds the player list and resets posters flags,
                // follow status and stored progress to match its records.
                setupPlayerList(state.seriesState.value.pageData?.records)
                state.posterFlags.clear()
                // Adds one flag per record (pager page), all true.
                repeat(state.seriesState.value.records.size) { state.posterFlags += mutableStateOf(true) }
                state.posterList += CachePosterModel(
                    seriesId = state.seriesState.value.id,
                    fileUrl = state.seriesState.value.fileUrl
                )
                state.trackStatus.value = state.seriesState.value.trackStatus
                state.playDurations.clear()
                val records = state.seriesState.value.pageData?.records
                // One entry per record index, upper bound included.
                state.playDurations.putAll(
                    (0..(records?.size ?: 0)).associateWith {
                        mutableStateOf(PlayDuration(0L, 0L))
                    }
                )
            }

            // A launch episode id wins over play history only when it is non-empty, does not begin
            // with "0" and the source is not "forYou": "1203" selects episode id 1203, "0" falls
            // back to history. A non-numeric id throws from toLong and ends in showLoadError.
            val pendingId = state.seriesId?.takeIf {
                it.isNotEmpty() && !it.startsWith("0") && state.from != "forYou"
            }?.toLong()

            if (pendingId != null) {
                val index = state.seriesState.value.records.indexOfFirst { it.id == pendingId }
                if (index >= 0) {
                    state.setPlayIndex(index)
                }
                // History is dropped so prepare does not seek into the chosen episode.
                state.history = null
            } else {
                historyDeferred.await()?.takeIf { resp ->
                    resp.code == 200
                }?.data?.let { history ->
                    state.history = history
                    // Missing page data or records throw here, which the outer catch turns into
                    // the load error.
                    val index = state.seriesState.value.pageData!!.records!!.indexOfFirst { it.id == history.seriesId }
                    if (index >= 0) {
                        state.setPlayIndex(index)
                    }
                }
            }

            try {
                EventParam.enterReelEvent(
                    state.from,
                    state.playId,
                    state.getRecord(state.playerIndex.value)?.id.toString(),
                    state.popupRuleId
                ).reportEvent()
                refreshPagerState()

                // A series with no records counts as a failed load, so loadingState stays true and
                // the error toast appears.
                if (state.seriesState.value.records.isEmpty()) {
                    throw Exception("没有数据")
                }

                state.loadingState.value = false
            } catch (e: Exception) {
                showLoadError(e)
            }
        } catch (t: Exception) {
            showLoadError(t)
        }
    }

    /**
     * Keeps loadingState true, logs the error and shows the network toast on the UI thread.
     */
    private fun showLoadError(t: Exception) {
        state.loadingState.value = true

        t.printStackTrace()
        Log.e("VideoListPlayerLogic", "load: ${t.message}", t)

        activity?.runOnUiThread {
            this.showNetworkError()
        }
    }


    private fun showNetworkError() {
        Toast.makeText(activity, StringResources.networkError, Toast.LENGTH_SHORT).show()
    }

    /**
     * Sends watched seconds and the history position, then decides whether the page closes.
     * Example: endOffset 95,400 ms is sent as 95.
     */
    suspend fun reportWatchLog() {
        if (state.isPlaying.value) {
            pauseAndReport(PauseType.USER_EXIT)
        }
        try {
            val watchLog = WatchLogDTO(
                watchedTime = state.endOffset / 1000,
            )
            ApiClient.apiService.putActivityLog(watchLog)

            val currentRecordId = state.currentRecord?.id ?: 0

            val historyTime = HistoryTime(
                historyTime = state.getDurationState(state.playerIndex.value).value.durationPosition,
                playId = state.playId.toInt(),
                seriesId = currentRecordId,
                userId = state.userId.toLongOrNull() ?: 0
            )
            ApiClient.apiService.putHistory(historyTime)

            // Without a player the page closes at once; otherwise it closes only when the return
            // popup query shows nothing, and backPressing is reset so a later back press can
            // retry.
            if (state.player == null) {
                closeWithResult()
            } else {
                if (queryAndShowPopup(PopupPosition.PLAYER, PopupTrigger.RETURN_BUTTON, activity, false)) {
                    closeWithResult()
                }

                state.backPressing = false
            }
            // If either request fails, control goes to the catch, which closes the page instead.
            state.playing = false
        } catch (e: Exception) {
            // Reporting failures are ignored on exit: the page closes without them.
            state.playing = false
            closeWithResult()
        }
    }
}
