/*
 * Carries out a popup's follow-up action according to popupData.popupType, and closes the popup
 * through the PictureDialogObject held in PopupState. Type 4 shows a rewarded ad. Its reward,
 * close and load-failure callbacks update the shared state, may query the server for ad counts,
 * and close the popup once adsConditionMet holds. Type 5 hands a PopupDialogHolder to EventBus
 * subscribers or opens the app package. Type 2 opens VideoListPlayerActivity with extras read from
 * PreferenceStore. Closing a type 2 popup first cancels it on the server.
 */
package popup

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.lifecycle.viewModelScope
import app.nativead.NativeAdSource
import app.net.ApiClient
import app.theme.PrefKeys
import app.constants.AdType
import app.unlock2.PopupDialogHolder
import app.util.AppNavigator
import app.util.PreferenceStore
import com.eldetor.sv.newimage.MainActivity
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.language.Language
import com.eldetor.sv.newimage.models.popup.popupsObject.Play
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.popupsObject.ReqCancelPop
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.models.user.UserLogin
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class PopupActionLogic(
    pictureDialog: PictureDialogObject?,
    data: PopupData?,
    playId: Int?,
    seriesId: Int?
) : BaseLogic() {
    /**
     * Holds the dialog owner, the popup data, the constructor ids, and the ad counters that
     * adsConditionMet reads.
     */
    val state = PopupState(pictureDialog, data, playId, seriesId)
    private val scope = CoroutineScope(Dispatchers.Main)

    // 处理弹窗后续跳转不同情况
    fun handlePopupAction(
        activity: Activity,
        playData: Play?,
        commonRequest: PopupQueryDTO?,
        playId: Int?,
    ) {

        // A null popupData or any other type does nothing.
        when (state.popupData?.popupType) {
            // js 弹窗行为
            4 -> {
                showJsDialog(activity)
            }
            // 类型5：分发弹窗跳转，必要时关闭当前页面
            5 -> {
                // popupData is non-null here because its type matched 5.
                val registry = PopupDialogHolder(state.popupData!!)

                // 在播放页面且跳转类型为2时，直接跳转并关闭弹窗，不关闭当前页面
                if (activity is VideoListPlayerActivity && registry.jumpType == 2) {
                    // Inside the player with jumpType 2, the package is opened and the method
                    // returns early. No event is posted and the activity stays open.
                    AppNavigator.openPackage(activity, activity.packageName)
                    dismissPopup()
                    return
                }
                EventBus.getDefault().post(registry)
                dismissPopup()
                // For example, with playId null and positionName "HOME" the activity stays open.
                // With positionName "VIP" it is finished.
                if (playId != null || "VIP" == commonRequest?.positionName || "WALLET" == commonRequest?.positionName) {
                    activity.finish()
                }
                return
            }
            // 推送推荐弹窗
            2 -> {
                val intent = Intent(activity, VideoListPlayerActivity::class.java).apply {
                    val token = PreferenceStore.getString(PrefKeys.tokenKey)
                    val deepLink = PreferenceStore.getString(PrefKeys.deepLinkKey)

                    val json = PreferenceStore.getString(PrefKeys.userInfoKey)
                    val user: UserLogin? = if (json.isNotEmpty()) {
                        PreferenceStore.getGson().fromJson(json, UserLogin::class.java)
                    } else {
                        null
                    }

                    // If playData is null, toString on a null value stores the text "null".
                    putExtra("playId", playData?.playId.toString())
                    putExtra("seriesId", playData?.seriesId.toString())
                    putExtra("token", token)
                    putExtra("appVersion", Build.VERSION.RELEASE)
                    putExtra("deepLink", deepLink)
                    val languageJson = PreferenceStore.getString(PrefKeys.languageKey);
                    val cacheLanguage = if (languageJson.isNotEmpty()) {
                        PreferenceStore.getGson().fromJson(languageJson, Language::class.java)
                    } else {
                        null
                    }
                    // 把语言数据转换下
                    if (cacheLanguage != null) {
                        // For example, language "pt" and country "BR" give "pt_BR".
                        putExtra("lang", "${cacheLanguage.language}_${cacheLanguage.country}")
                    } else {
                        putExtra("lang", "en_US")
                    }

                    // With no stored user this extra is the text "null".
                    putExtra("userId", user?.id.toString())
                    putExtra("enterLinkId", "")
                    putExtra("from", state.popupData?.popupName)
                    putExtra("sessionId", MainActivity.getSessionId())
                    // popupData is non-null here because its type matched 2.
                    putExtra(
                        "popupRuleId", state.popupData!!.popupRuleId
                    )
                }
                activity.startActivity(intent)
                // Because this path is type 2, dismissPopup also cancels the popup on the server.
                dismissPopup()
            }
        }
    }

    // 关闭弹窗
    private fun dismissPopup() {
        // 当前是推荐剧推送，取消弹窗
        if (state.popupData?.popupType == 2) {
            // Recommendation popups are cancelled on the server first and closed 100 ms after the
            // call returns or fails. Other types close at once.
            viewModelScope.launch {
                // runCatching keeps a thrown error from skipping the delay and dismissal. The
                // call's result is not used.
                runCatching { ApiClient.apiService.cancelRecommendPopup(
                    ReqCancelPop(
                        state.popupData!!.popupId,
                        state.popupData!!.popupRuleId
                    )
                ) }
                // 延迟100ms
                delay(100)
                // With no owner, nothing is closed.
                state.owner?.dialog?.dismiss()
            }
            return
        }
        state.owner?.dialog?.dismiss()
    }

    // js 获取
    private fun showJsDialog(activity: Activity) {
        // This object is passed to the ad as customJson.
        val request = JsonObject()

        // 获取用户信息
        val json = PreferenceStore.getString(PrefKeys.userInfoKey)
        val user = if (json.isNotEmpty()) PreferenceStore.getGson().fromJson(json, UserLogin::class.java) else null

        // 设置基本参数
        request.addProperty("playId", state.playId)
        request.addProperty("userId", user?.id)
        request.addProperty("seriesId", state.seriesId)
        request.addProperty("popupId", state.popupData?.popupId)
        request.addProperty("appVersionTag", "2")

        // 设置弹窗奖励参数
        state.popupData?.let {
            // Because rewardType equals 1, param is non-null, so the !! below cannot fail.
            if (it.param?.rewardType == 1) {
                request.addProperty("popupBonusNum", it.param!!.coinAmount)
            }
        }

        // 设置任务参数
        request.addProperty("taskId", -2L)

        // 将请求参数序列化为 JSON（结果未使用）
        Gson().toJson(request)

        // 显示广告
        NativeAdSource.showRewardedAd(
            activity = activity,
            adType = AdType.JSPOP,
            customJson = request,
            adPlacement = "ads_coins",
            onRewardReceived = { item -> onRewardEarned(item) },
            onAdClosed = { params -> onJsCallback(activity, params) },
            onAdFailedToLoad = { onJsDismiss() }
        )
    }

    /**
     * The rewarded item is ignored. Only the flag matters: onJsCallback acts only after a reward
     * has been earned.
     */
    private fun onRewardEarned(item: RewardItem) {
        state.visible = true
    }

    private fun onJsCallback(activity: Activity, params: String) {
        // Closing the ad without earning a reward leaves the popup open.
        if (state.visible) {
            viewModelScope.launch {
                // A null popupId is queried as 0.
                val rsp =
                    ApiClient.apiService.getPopupAdStatus(state.popupData?.popupId ?: 0)

                // On success the server's counts replace the local ones before adsConditionMet is
                // checked. A failed or empty response closes the popup anyway.
                if (rsp.isSuccess() && rsp.data != null) {
                    state.adsRequired = rsp.data!!.adsRequired
                    state.completedAdsCount = rsp.data!!.completedAdsCount

                    // 只在播放列表的情况下处理列表刷新逻辑
                    if (activity is VideoListPlayerActivity && state.adsConditionMet()) {
                        // 处理集数解锁
                        if (rsp.data!!.episodesUnlocked == 1) {
                            // episodesUnlocked equal to 1 unlocks episodes in the player. Any
                            // other value locks them.
                            activity.playerManager.onEpisodesUnlocked()
                        } else {
                            activity.playerManager.onEpisodesLocked()
                        }
                    }

                    // For example, if the server reports 3 required and 2 completed, the popup
                    // stays open for another ad.
                    if (state.adsConditionMet()) {
                        dismissPopup()
                    }
                } else {
                    // 错误时继续用原来的值
                    dismissPopup()
                }
            }
        }
    }

    // js 弹窗后续处理
    private fun onJsDismiss() {
        // This relies only on the local counts. For example, 2 required and 0 completed keeps the
        // popup open after a load failure.
        if (state.adsConditionMet()) {
            dismissPopup()
        }
    }

    /**
     * Returns the constructor's seriesId, not a value passed to handlePopupAction.
     */
    fun getSeriesId(): Int? = state.seriesId

    /**
     * Returns the constructor's playId, not the playId parameter of handlePopupAction.
     */
    fun getPlayId(): Int? = state.playId

    /**
     * Cancels this class's own Main-dispatcher scope.
     */
    override fun release() {
        scope.cancel()
    }
}
