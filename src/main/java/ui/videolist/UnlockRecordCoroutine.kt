/*
 * Unlocks one episode. It stops all playback, plays a free record at once, or else requests the
 * record's unlock status and refreshes wallet info. On code 200, applyUnlock decides between
 * attaching the player and onUnlockResult. Other codes pause with a recharge report and prepare
 * the cache.
 */
package ui.videolist

import android.util.Log
import com.eldetor.sv.newimage.models.event.params.PauseType
import com.eldetor.sv.newimage.models.series.response.Record
import com.eldetor.sv.newimage.models.series.response.UnlockModel
import app.net.ApiClient

/**
 * 执行单集解锁的协程逻辑，包含网络请求与结果处理。
 */
internal suspend fun VideoListPlayerLogic.unlockRecordCoroutine(index: Int) {
    stopAllPlayback()
    val record =
        state.seriesList.value.pageData?.records?.get(index) ?: Record()
    if (record.ifFree) {
        attachPlayer(record, index)
        return
    }
    try {
        val resp = ApiClient.apiService.getUnlockStatus(record.id.toString())
        activity?.payViewModel?.refreshWalletInfo()
        if (resp.code == 200) {
            val model = resp.data ?: UnlockModel()
            if (applyUnlock(model, record, index)) {
                attachPlayer(record, index)
            } else {
                onUnlockResult(model)
            }
        } else {
            pauseAndReport(PauseType.RECHARGE_SHOW)
            prepareSeriesCache()
        }
    } catch (e: Exception) {
        Log.e(javaClass.toString(), "网络错误", e)
    }
}
