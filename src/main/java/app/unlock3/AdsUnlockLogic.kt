/*
 * Runs the rewarded-ad unlock flow for a video player screen: it keeps UI state in a view model,
 * fetches the unlock ad configuration from the backend, and shows an H5 or JS rewarded ad.
 * bindActivity sets the host activity that the player, pay and ad calls read, so it should run
 * before them. showRewardedAd fetches a play-complete id, builds a JSON payload and shows the ad.
 * On close, onRewardedAdClosed reports the unlock, refetches the config and refreshes or scrolls
 * the player. All coroutines run on the main dispatcher in one scope.
 */
package app.unlock3

import android.util.Log
import app.constants.AdType
import app.nativead.NativeAdSource
import app.net.ApiClient
import app.unlock2.UnlockAdHolder
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.ads.UnlockAdConfig
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.PlayComplete
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask

/**
 * 广告解锁业务逻辑
 *
 *  - 广告配置加载
 *  - 激励视频播放（H5 / JS）
 *  - 广告解锁完成回调
 *  - 打开付费弹窗
 */
class AdsUnlockLogic(
    lowPriceMode: Boolean = false
) : BaseLogic() {
    /**
     * Holds every flag and the cached config; lowPriceMode is only passed through to it.
     */
    val viewModel = AdsUnlockViewModel(lowPriceMode)
    val scope = CoroutineScope(Dispatchers.Main)

    override fun release() {
        // Cancels every coroutine launched in scope; a ResetLoadingTask already scheduled on a
        // Timer is not part of it.
        scope.cancel()
    }

    /**
     * 绑定宿主页面并预加载激励广告
     */
    fun bindActivity(activity: VideoListPlayerActivity, source: String?) {
        viewModel.text = source ?: ""
        viewModel.activity = activity
        // Preloads only the JS type for the ads_coins placement; H5 is not preloaded here.
        NativeAdSource.loadRewardedAd(AdType.JS, adPlacement = "ads_coins")
    }

    private fun onRewardedAdClosed(adType: AdType, adSource: String?, playCompleteId: String?) {
        val currentPlayUnlockBean = viewModel.activity.playerManager.state
        val timer = Timer()
        val delayTime = 300L
        // The task runs on the Timer's background thread after 300 ms, clearing unlockPending and,
        // for non-H5 ads, reloading the config.
        timer.schedule(ResetLoadingTask(this, adType), delayTime)
        // 上报广告解锁事件
        scope.launch {
            // Runs independently of the refresh below; a null adSource is sent as an empty string.
            EventParam.adUnlock(
                currentPlayUnlockBean.playId,
                currentPlayUnlockBean.currentRecord?.id,
                adSource.orEmpty(),
                playCompleteId
            ).reportEvent()
        }

        // Refetches directly rather than through loadAdConfig, skipping the configLoading guard,
        // so the cached count can be compared before it is replaced.
        scope.launch {
            try {
                val response = ApiClient.apiService.getUnlockAdConfig()
                if (response.code == 200) {
                    val config = response.data ?: UnlockAdConfig()
                    val nowAdsCount = config.completedAdsCount ?: 0
                    // The cached count from before this close; it must be read before adConfig is
                    // overwritten below.
                    val adsCount = viewModel.adConfig.value.completedAdsCount ?: 0
                    // Defaults to 1, which takes the scrollBackToCurrentEpisode branch.
                    val episodesUnlockedCount = config.episodesUnlocked ?: 1
                    val adsRequiredCount = config.adsRequired ?: 0

                    if (adsRequiredCount > 0) {
                        // Example: required 3, cached 3, server 0 navigates; cached 1, server 2
                        // does not, since neither condition holds.
                        if (nowAdsCount == 0 || adsCount > nowAdsCount) {
                            // More than one unlocked episode refreshes the player; otherwise it
                            // scrolls back to the current episode.
                            if (episodesUnlockedCount > 1) {
                                viewModel.activity.playerManager.refreshAfterUnlock()
                            } else {
                                viewModel.activity.playerManager.scrollBackToCurrentEpisode()
                            }
                        }
                    }

                    viewModel.adConfig.value = config
                    viewModel.paywallFloatEnabled.value = config.paywallFloatEnabled ?: false
                    viewModel.unlockAdEnabled.value = config.episodeUnlockAdEnabled
                }
            } catch (e: Exception) {
                // 刷新失败时保留原配置
            } finally {
                // Cleared whether the refresh succeeds, throws or returns a non-200 code.
                viewModel.rewardEarned = false
            }
        }
    }

    //Reset loading state after delay
    class ResetLoadingTask(private val logic: AdsUnlockLogic, private val adType: AdType) :
        TimerTask() {
        /**
         * Called on the Timer thread; loadAdConfig then hands its work to the main scope.
         */
        override fun run() {
            logic.viewModel.unlockPending.value = false
            if (adType != AdType.H5) {
                logic.loadAdConfig() // Refresh config after delay
            }
        }
    }

    /**
     * 加载广告配置（从后端获取）
     */
    fun loadAdConfig() {
        scope.launch {
            // configLoading marks a load in flight, so an overlapping call returns without
            // loading.
            if (viewModel.configLoading.value) return@launch
            // Check and set run on the main thread with no suspension between them, so two
            // launches cannot both pass.
            viewModel.configLoading.value = true
            try {
                val response = ApiClient.apiService.getUnlockAdConfig()
                if (response.code == 200) {
                    val config = response.data ?: UnlockAdConfig()
                    viewModel.adConfig.value = config
                    viewModel.paywallFloatEnabled.value = config.paywallFloatEnabled ?: false
                    viewModel.unlockAdEnabled.value = config.episodeUnlockAdEnabled
                } else {
                    // A non-200 response disables both features but keeps the previously cached
                    // adConfig.
                    viewModel.paywallFloatEnabled.value = false
                    viewModel.unlockAdEnabled.value = false
                }
                // Runs after any completed response, including non-200; an exception here is
                // caught and logged like a network failure.
                viewModel.vipInfo.value = viewModel.activity.payViewModel.currentChannel().isVip()
            } catch (e: Exception) {
                Log.e("AdsUnlockLogic", "load: ", e)
            }
            // Cleared after success or a caught failure, so later loads and showRewardedAd are no
            // longer blocked.
            viewModel.configLoading.value = false
        }
    }

    /**
     * 开始广告解锁流程：显示对话框 + 加载配置
     */
    fun startUnlock() {
        // The dialog shows before the config arrives; showRewardedAd returns early until
        // configLoading clears.
        viewModel.visible.value = true
        loadAdConfig()
    }

    /**
     * 隐藏解锁对话框
     */
    fun hideUnlockDialog() {
        viewModel.visible.value = false
    }

    /**
     * 打开付费弹窗
     */
    fun showPaywall() {
        viewModel.activity.playerManager.scrollBackToCurrentEpisode()
    }

    /**
     * 关闭处理
     */
    fun closeAndShowPaywall() {
        hideUnlockDialog()
        // Same navigation as showPaywall, but hides the dialog first.
        viewModel.activity.playerManager.scrollBackToCurrentEpisode()

    }
    /**
     * 展示激励广告（H5/JS激励视频）
     */
    fun showRewardedAd() {
        // Ignores taps while the config loads or a JS ad is still pending.
        if (viewModel.configLoading.value || viewModel.unlockPending.value) return
        
        val adSourcePriority = viewModel.adConfig.value.adSourcePriority

        // Only the exact string PRIORITY_H5 selects H5; null or any other value falls back to JS.
        val adType = if (adSourcePriority == "PRIORITY_H5") {
            //H5激励广告
            AdType.H5
        } else {
            //JS激励广告
            AdType.JS
        }
        // H5 ads do not set unlockPending here, so repeated taps are not blocked for them.
        if (adType != AdType.H5) {
            viewModel.unlockPending.value = true
        }
        scope.launch {
            var completeId: PlayComplete? = null
            // Each early return clears unlockPending so the button can be used again.
            val response = try {
                ApiClient.apiService.getPlayCompleteId()
            } catch (e: Exception) {
                viewModel.unlockPending.value = false
                return@launch
            }
            if (response.code != 200) {
                viewModel.unlockPending.value = false
                return@launch
            }
            completeId = response.data

            var h5Model = JsonObject()
            h5Model.addProperty("playId",viewModel.activity.playerManager.state.playId)
            h5Model.addProperty("userId", viewModel.activity.playerManager.state.userId)
            // -1 is sent when the activity has no unlockModel.
            h5Model.addProperty("seriesId", viewModel.activity.unlockModel?.seriesId ?: -1L)
            h5Model.addProperty("taskId", -1L)
            h5Model.addProperty("appVersionTag", 1)
            h5Model.addProperty("playCompleteId",completeId?.playCompleteId.orEmpty())
            // JsonObject replaces the earlier appVersionTag, so the payload carries 2.
            h5Model.addProperty("appVersionTag", 2)
            h5Model.addProperty("duration",viewModel.adConfig.value.resolveDurationSeconds())

            Gson().toJson(h5Model)

            // Checked after the network suspension, since the activity may have finished while
            // waiting.
            if (viewModel.activity.isFinishing || viewModel.activity.isDestroyed) {
                // 页面已销毁，直接重置加载状态
                viewModel.unlockPending.value = false
                return@launch
            }

            // Only H5 posts the config; being sticky, it reaches subscribers that register later.
            // Both reward callbacks set rewardEarned and clear unlockPending, close goes to
            // onRewardedAdClosed with the play-complete id, and a load failure only clears
            // unlockPending.
            if (adType == AdType.H5) {
                EventBus.getDefault().postSticky(UnlockAdHolder(viewModel.adConfig.value))
            }

            // ===== 展示激励视频广告 =====
            NativeAdSource.showRewardedAd(
                viewModel.activity, adType,h5Model, "ads_coins",
                onRewardReceived = { logLogJS ->
                    viewModel.rewardEarned = true
                    viewModel.unlockPending.value = false
                },
                onRewardReceivedH5 = {
                    viewModel.rewardEarned = true
                    viewModel.unlockPending.value = false
                },
                onAdClosed =
                    { source ->
                        onRewardedAdClosed(adType, source, completeId?.playCompleteId)
                    },
                onAdFailedToLoad = {
                    viewModel.unlockPending.value = false
                }
            )
        }
    }
}
