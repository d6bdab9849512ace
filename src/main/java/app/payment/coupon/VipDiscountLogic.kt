/*
 * Fetches, shows and counts down a VIP discount popup for the video list screen. fetchVipInfo
 * requests the popup and then the third-party payment options, preselects the default channel and
 * attaches product details from the shared payment view model. If the popup is flagged to show, it
 * becomes visible, a recharge-show event is reported and the countdown starts. The countdown runs
 * on a Timer thread and decrements the popup's remaining time once a second until zero, then hides
 * the popup. All results are written to the VipDiscountState held in state.
 */
package app.payment.coupon

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.net.ApiClient
import app.paywall.PaywallType
import app.purchase.paymentViewModel
import app.util.PreferenceStore
import app.theme.PrefKeys
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.event.params.TriggerPoint
import com.eldetor.sv.newimage.models.series.response.UnlockModel
import com.eldetor.sv.newimage.models.shop.VipDiscountPopup
import com.eldetor.sv.newimage.models.t.TPShowDTO
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import java.util.Timer

class VipDiscountLogic : BaseLogic() {

    val state = VipDiscountState()
    /**
     * Cancels any earlier timer first, so a repeated fetch doesn't leave two countdowns
     * decrementing the same remaining time.
     */
    private fun startCountdown() {

        // 每秒1000ms
        state.timer?.cancel()
        state.timer = Timer()
        // Runs on the Timer's own thread: first tick after 1s, then every 1s. E.g. remaining 3
        // shows 2, 1, 0, and the fourth tick, about 4s in, hides the popup.
        state.timer?.schedule(object: java.util.TimerTask() {
            override fun run() {
                val currentRemainTime = state.popupState.value.remainTimeState
                if (currentRemainTime.longValue > 0) {
                    currentRemainTime.longValue -= 1
                } else {
                    // Hiding is posted to viewModelScope instead of being done on the timer
                    // thread.
                    viewModelScope.launch {
                        hidePopup()
                    }
                    state.timer?.cancel()
                }
            }
        }, 1000, 1000)

    }

    /**
     * Also called when the countdown reaches zero; cancelling a null or already cancelled timer
     * does nothing.
     */
    fun hidePopup() {
        state.visibleState.value = false
        state.timer?.cancel()
    }

    /**
     * Any exception is swallowed, and state keeps whatever was written before the failure.
     */
    fun fetchVipInfo(unlockModel: MutableState<UnlockModel>, act: VideoListPlayerActivity) {
        viewModelScope.launch {
            try {
                val countryCode = PreferenceStore.resolve(PrefKeys.countryCodeKey)
                val response = ApiClient.apiService.getWeekVipDiscountPopup(page = VipDiscountPopup.PAGE_VIDEO_LIST, countryCode = countryCode)
                // The payment options call is made only after a 200 popup response.
                if (response.code == 200) {
                    val tpRequest = TPShowDTO(1, countryCode, 3)
                    val tpOrder = ApiClient.apiService.showTpOrder(tpRequest)
                    val tpPayment = tpOrder.data
                    if (tpOrder.code == 200 && tpPayment != null) {
                        state.tpShowState.value = tpPayment
                        // selectChannel is called for each channel flagged isDefault, in list
                        // order.
                        tpPayment.pmList?.forEach { paymen ->
                            if (paymen.isDefault) {
                                paymentViewModel.selectChannel(paymen.payChannel, paymen, false)
                            }
                        }
                        // A missing body falls back to a default popup, which still gets product
                        // details before it is published.
                        val popup = response.data ?: VipDiscountPopup()

                        (paymentViewModel.state.goodsState.value)?.productVipDetailsResult?.let {
                            popup.productDetails = it
                        }
                        state.popupState.value = popup
                        // Visibility, the event and the countdown all depend on the popup's own
                        // flag; otherwise the popup is stored but stays hidden.
                        if (state.popupState.value.popup) {
                            state.visibleState.value = true
                            val jsonObject = JsonObject()
                            jsonObject.addProperty("vip_value", Gson().toJson(state.popupState.value.appVipInfoVO))
                            val session = act.playerManager.state
                            val seriesId = unlockModel.value.seriesId
                            // Falls back to SERIES_END when the player has no trigger point.
                            val episodeId = session.triggerPoint ?: TriggerPoint.SERIES_END
                            val paywallType = PaywallType.AGGREGATION_PAYWALL.typeId()
                            val chargeScene = ChargeScene.TOP_UP_DISCOUNT
                            EventParam.rechargeShow(session.playId, seriesId, episodeId, paywallType, chargeScene, jsonObject, tpPayment.isThirdParty, session.enterLinkId, tpPayment.availablePayment).reportEvent()
                            startCountdown()
                        }
                    }
                }
            } catch (e: Exception) {}
        }
    }

    /**
     * Plain pass-through to fetchVipInfo.
     */
    fun loadVipInfo(unlockModel: MutableState<UnlockModel>, act: VideoListPlayerActivity) {
        fetchVipInfo(unlockModel, act)
    }

    /**
     * Nothing is released here; a running timer stops only through hidePopup or by reaching zero.
     */
    override fun release() {

    }
}
