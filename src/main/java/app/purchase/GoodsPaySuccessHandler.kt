/*
 * Completes a purchase given only its numeric order id. It refreshes order and wallet state
 * through PaymentLogic, loads the order detail from the backend and reports a pay-success event.
 * That event is built from whatever paymentLogic.state holds for the series, wallet, charge scene
 * and paywall at that moment. After a 300 ms pause it clears the paying flag, closes the dialog
 * and branches on the selected goods type to log the purchase.
 */
package app.purchase

import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.series.response.UnlockModel
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.wallet.WalletInfo
import kotlinx.coroutines.delay
import app.util.AnalyticsTracker
import app.net.ApiClient

class GoodsPaySuccessHandler(
    private val paymentLogic: PaymentLogic,
    private val orderId: Int
) {

    suspend operator fun invoke() {
        // Both refreshes are called before any state is read for the event.
        paymentLogic.refreshOrderState()
        paymentLogic.refreshUserWallet()
        val orderDetailResp = ApiClient.apiService.getOrderDetail(orderId.toLong())
        // Missing data ends the flow before the code is checked. Either failure skips the event
        // and leaves payingState and the dialog unchanged.
        val orderDetailData = orderDetailResp.data ?: return
        if (orderDetailResp.code != 200) return
        // This shadows the constructor orderId as a String for the event, so the analytics calls
        // further down reach the Int through this.orderId.
        val orderId = orderId.toString()
        val goodsId = orderDetailData.goodsId
        val userId = paymentLogic.activity?.intent?.getStringExtra("playId")
        val seriesID = paymentLogic.state.unlockState.value.seriesId
        val goodsPrice = orderDetailData.goodsPrice.toString()
        val coinsBalance = paymentLogic.state.walletState.value.balanceNum
        // 充值折扣场景上报 topup_show，其余场景上报 recharge
        val source = if (paymentLogic.state.chargeScene == ChargeScene.TOP_UP_DISCOUNT) {
            "topup_show"
        } else {
            "recharge"
        }
        // A null chargeScene is reported as PURE_PAYMENT, while source above only matches
        // TOP_UP_DISCOUNT, so a null scene reports recharge.
        val scene = (paymentLogic.state.chargeScene ?: ChargeScene.PURE_PAYMENT).toString()
        EventParam.paySuccess(
            orderId,
            goodsId,
            "$",
            goodsPrice,
            userId,
            seriesID,
            coinsBalance,
            source,
            scene,
            orderDetailData.payMethod,
            orderDetailData.paymentPlatformName,
            paymentLogic.state.tpShow.value.paywallType,
            paymentLogic.state.tpShow.value.isThirdParty,
            availablePayment = paymentLogic.state.tpShow.value.availablePayment
        ).reportEvent()
        // 延迟 300ms 后再更新状态
        delay(300)
        // The flag is cleared and the dialog dismissed even when no goods are selected, because
        // the next return only skips the per-type branch.
        paymentLogic.state.payingState.value = false
        paymentLogic.dismissPaymentDialog()
        if (paymentLogic.state.selectedGoods.value == null || paymentLogic.activity == null) return
        // VipInfo always clears payment state, and PassInfo and OneTime clear it only when coins
        // reach seriesPrice. Any other goods type matches no branch, so nothing is logged or
        // cleared.
        when (val goods = paymentLogic.state.selectedGoods.value) {
            is VipInfo -> {
                paymentLogic.activity?.playerManager?.refreshAfterUnlock()
                AnalyticsTracker.getInstance(paymentLogic.activity!!).logPurchase(this.orderId.toString(), goods.goodsPrice, true)
                paymentLogic.clearPaymentState()
            }
            is PassInfo -> {
                AnalyticsTracker.getInstance(paymentLogic.activity!!).logPurchase(this.orderId.toString(), goods.goodsPrice, true)
                // Advances once coins cover seriesPrice, equal amounts included.
                if(paymentLogic.state.unlockState.value.seriesPrice <= paymentLogic.state.walletState.value.coins) {
                    paymentLogic.activity?.playerManager?.scrollBackToCurrentEpisode()
                    paymentLogic.clearPaymentState()
                }
            }
            is OneTime -> {
                // A null OneTime price is logged as 0.0, and the last flag is false here, unlike
                // the VIP and pass branches.
                AnalyticsTracker.getInstance(paymentLogic.activity!!).logPurchase(this.orderId.toString(), goods.price?.toDouble() ?: 0.0, false)
                if(paymentLogic.state.unlockState.value.seriesPrice <= paymentLogic.state.walletState.value.coins) {
                    paymentLogic.activity?.playerManager?.scrollBackToCurrentEpisode()
                    paymentLogic.clearPaymentState()
                }
            }
        }
    }
}
