/*
 * Fetches a discount popup and a payment-method listing, stores both in a VipDiscountState, and
 * decides whether to show the popup. loadThirdPayInfo makes the two requests in order and then
 * calls showVipPopup. A shown popup sets popupVisible and pending, reports an event and starts a
 * per-second countdown that ends in onPopupDismissed. Whether the popup is skipped or later
 * dismissed, each VIP item's priceAnimationTrigger ends up true. This class never clears pending,
 * so an instance shows the popup at most once.
 */
package coupon

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetailsResult
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.shop.VipDiscountPopup
import com.eldetor.sv.newimage.models.t.TPShowDTO
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.charge.getLogicCharge
import app.net.ApiClient
import app.theme.PrefKeys
import app.util.PreferenceStore
import app.paywall.PaywallType
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * 会员折扣逻辑
 */
class VipDiscountLogic : BaseLogic() {
    val state = VipDiscountState()

    // 请求会员折扣弹框数据，并决定是否弹出
    fun loadThirdPayInfo(productDetails: ProductDetailsResult){
        viewModelScope.launch {
            try {
                // 如果已经显示或已弹出过，则无需发起请求
                if (state.popupVisible.value || state.pending) return@launch
                val countryCode = PreferenceStore.resolve(PrefKeys.countryCodeKey)
                val appUserApiService = ApiClient.apiService
                // 使用 ApiClient 获取服务实例
                val payInfo = appUserApiService.getWeekVipDiscountPopup(page = getLogicCharge().userType(), countryCode = countryCode)
                // A non-200 reply returns before popupData is touched, so earlier popup data stays
                // in place.
                if (payInfo.code != 200) return@launch
                val popup = payInfo.data ?: VipDiscountPopup()
                // Product details are attached before publishing, so readers of popupData see them
                // together.
                popup.productDetails = productDetails
                state.popupData.value = popup
                val request = TPShowDTO(
                    channel = 1,
                    countryIsoCode = countryCode,
                    entryPoints = 3
                )
                val tpShow = appUserApiService.showTpOrder(request)
                val paymentShow = tpShow.data
                // If this second request fails, popupData is already updated but showVipPopup is
                // never reached, so nothing is shown.
                if (tpShow.code != 200 || paymentShow == null) return@launch
                state.paymentShow.value = paymentShow
                state.paymentShow.value.pmList?.forEach {
                    // Every method marked default triggers payWithChannel, so two defaults mean
                    // two calls.
                    if (it.isDefault) getLogicCharge().payWithChannel(it.payChannel, it)
                }
                showVipPopup()
            } catch (e: Exception) {
                // Any exception from either request is logged and swallowed, and state written
                // before it remains.
                Log.e(this.toString(), "网络错误", e)
            }
        }
    }

    // 只决定是否弹窗
    fun showVipPopup() {
        if (state.popupData.value.popup && !state.pending) {
            state.popupVisible.value = true
            // Setting pending here sends any later call to the else branch.
            state.pending = true
            val jsonObject = JsonObject().apply {
                // appVipInfoVO is serialized to a JSON string and stored as a string property, not
                // a nested object.
                addProperty("vip_value", Gson().toJson(state.popupData.value.appVipInfoVO))
            }
            EventParam.rechargeShow(paywallType = PaywallType.AGGREGATION_PAYWALL.value(), scene = ChargeScene.TOP_UP_DISCOUNT, priceOptions = jsonObject, isThirdParty = state.paymentShow.value.isThirdParty, availablePayment = state.paymentShow.value.availablePayment).reportEvent()
            startCountdown()
        } else {
            // 不弹窗则立刻开始播放价格动画
            getLogicCharge().goodsList().value?.vipInfos?.forEach {
                it.priceAnimationTrigger.value = true
            }
        }
    }

    private fun startCountdown() {
        // Cancelling the previous timer keeps only one countdown ticking.
        state.timer?.cancel()
        state.timer = Timer()

        fun onCountdownFinished() {
            // TimerTask runs on the timer's own thread, so dismissal is launched on
            // viewModelScope, which uses the main dispatcher.
            viewModelScope.launch {
                onPopupDismissed()
            }
            state.timer?.cancel()
        }

        state.timer?.schedule(object : TimerTask() {
            override fun run() {
                // For a remaining time of 3, the ticks at 1s, 2s and 3s reach 0, and the tick at
                // 4s finishes.
                if (state.popupData.value.remainTimeState.longValue > 0) {
                    state.popupData.value.remainTimeState.longValue -= 1
                } else {
                    onCountdownFinished()
                }
            }
        }, 1000, 1000)
    }

    fun onPopupDismissed() {
        state.popupVisible.value = false
        getLogicCharge().goodsList().value?.vipInfos?.forEach {
            // Only items not yet triggered are switched, so items already animating are left
            // alone.
            if (!it.priceAnimationTrigger.value) {
                it.priceAnimationTrigger.value = true
            }
        }
        state.timer?.cancel()
    }

    override fun release() {

    }
}
