package ui.videolist

import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.PauseType
import com.eldetor.sv.newimage.models.videoPlayer.CachePosterModel
import com.eldetor.sv.newimage.models.videoPlayer.HistoryTime
import com.eldetor.sv.newimage.models.videoPlayer.PlayDuration
import com.eldetor.sv.newimage.models.videoPlayer.WatchLogDTO
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.res.StringResources
import app.theme.PageType
import r9.TriggerAction
import r9.TriggerPage
import app.net.ApiClient

class VideoListPlayerLogic {
    lateinit var state: VideoListPlayerState
    var activity: VideoListPlayerActivity? = null

    /**
     * Runs the poster, series and history requests at the same time. Their results are applied in
     * a fixed order: posters, then series, then the pending episode or history.
     */
    suspend fun loadSeriesDetail(): Unit = coroutineScope {
        try {
            // A failed request yields null so the other results can still be applied.
            val posterDeferred = async {
                try {
                    ApiClient.apiService.getCachedPosters(state.seriesId)
                } catch (e: Exception) {
                    null
                }
            }
            val seriesDeferred = async {
                try {
                    ApiClient.apiService.getSeriesPage(state.seriesId, -1, -1, state.pageSource)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            val historyDeferred = async {
                try {
                    ApiClient.apiService.getPlayHistory(state.seriesId)
                } catch (e: Exception) {
                    null
                }
            }

            posterDeferred.await()?.takeIf { resp ->
                resp.code == 200
            }?.let { resp ->
                state.posterList.clear()
                state.posterList += resp.data
                state.posterFlags.clear()
                // Adds one flag per poster, all true, matching the posters just loaded.
                repeat(state.posterList.size) { state.posterFlags += mutableStateOf(true) }
            }

            seriesDeferred.await()?.takeIf { resp ->
                resp.code == 200
            }?.let { resp ->
                state.seriesState.value = resp.data
                applyPlayerList(state.seriesState.value.pageData?.records)
                state.posterList += CachePosterModel(
                    id = state.seriesState.value.id,
                    poster = state.seriesState.value.fileUrl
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

            // A pending id is used only if it is non-empty, does not start with "0" and the page
            // is not ForYou. If it holds non-digits, toLong throws and the outer catch shows the
            // error.
            val pendingId = state.pendingRecordId?.takeIf {
                it.isNotEmpty() && !it.startsWith("0") && state.pageType != PageType.ForYou.toString()
            }?.toLong()

            // When a pending id is used, the history response is never applied, even though it was
            // requested.
            if (pendingId != null) {
                val index = state.seriesState.value.records.indexOfFirst { it.id == pendingId }
                if (index >= 0) {
                    state.scrollToEpisode(index)
                }
                state.markEpisodePlayed(null)
            } else {
                historyDeferred.await()?.takeIf { resp ->
                    resp.code == 200
                }?.data?.let { history ->
                    state.applyHistory(history)
                    val index = state.seriesState.value.pageData!!.records!!.indexOfFirst { it.id == history.seriesId }
                    if (index >= 0) {
                        state.scrollToEpisode(index)
                    }
                }
            }

            try {
                EventParam.enterReelEvent(
                    state.pageType,
                    state.seriesId,
                    state.recordAt(state.playerIndex.value)?.id.toString(),
                    state.isFromCache()
                ).reportEvent()
                refreshPagerState()

                // An empty series counts as a load failure. The enter event and pager refresh have
                // already run by this point.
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

    private fun showLoadError(t: Exception) {
        // An error leaves the loading state set rather than showing the list.
        state.loadingState.value = true

        t.printStackTrace()
        Log.e("VideoListPlayerLogic", "load: ${t.message}", t)

        // The toast must be shown on the UI thread. Nothing is shown when activity is null.
        activity?.runOnUiThread {
            this.showNetworkError()
        }
    }


    private fun showNetworkError() {
        Toast.makeText(activity, StringResources.networkError, Toast.LENGTH_SHORT).show()
    }

    suspend fun reportWatchLog() {
        if (state.isPlaying.value) {
            pauseAndReport(PauseType.USER_EXIT)
        }
        try {
            val watchLog = WatchLogDTO(
                totalWatchTime = state.playedMillis / 1000,
            )
            ApiClient.apiService.putActivityLog(watchLog)

            // Falls back to 0 when there is no current record.
            val currentRecordId = state.currentRecord()?.id ?: 0

            val historyTime = HistoryTime(
                durationPosition = state.durationStateAt(state.playerIndex.value).value.durationPosition,
                seriesId = state.seriesId.toInt(),
                seriesItemId = currentRecordId,
                dramaId = state.episodeTag.toLong()
            )
            ApiClient.apiService.putHistory(historyTime)

            // An unready player closes at once. Otherwise the user is asked to confirm, and back
            // is re-enabled whatever the answer.
            if (!state.isPlayerReady()) {
                closeWithResult()
            } else {
                if (confirmExit(TriggerPage.PLAYER, TriggerAction.RETURN_BUTTON, activity, false)) {
                    closeWithResult()
                }

                state.setBackDisabled(false)
            }
            // If either request fails, control goes to the catch, so the close and this flag reset
            // are skipped.
            state.setPlayingFlag(false)
        } catch (e: Exception) {
            // Reporting failures are ignored on exit.
        }
    }
}
