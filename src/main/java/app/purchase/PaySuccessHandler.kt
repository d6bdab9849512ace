/*
 * Confirms a created order's payment through getPayResult, and only on a 200 code goes on to
 * refresh order and wallet state, load the order detail and report a pay-success event. Goods id
 * and price in that event come from the OrderContent held since construction, while pay method and
 * platform come from the detail response. After a 300 ms pause it clears the paying flag, closes
 * the payment dialog and, by the type of the selected goods, logs the purchase and may return the
 * player to the current episode.
 */
package app.purchase

import com.eldetor.sv.newimage.models.antom.order.createOrder.OrderContent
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

class PaySuccessHandler(
    private val content: OrderContent,
    private val paymentLogic: PaymentLogic
) {

    /**
     * Up to two network calls run before any UI state changes, and with no try/catch here, an
     * exception from either call propagates to the caller.
     */
    suspend operator fun invoke() {
        // 1. 请求支付结果
        val response = ApiClient.apiService.getPayResult(content.orderId)
        if (response.code != 200) {
            // 支付结果未返回成功时，不继续刷新状态，也不上报支付成功事件
            return
        }

        // 2. 支付已确认，刷新当前订单和余额
        paymentLogic.refreshOrderState()
        paymentLogic.refreshUserWallet()

        // 3. 从后端查询最新订单详情
        val orderDetailResp = ApiClient.apiService.getOrderDetail(content.orderId.toLong())
        // Null detail data stops the flow silently, so a confirmed order with no detail reports no
        // event and leaves payingState and the dialog unchanged.
        val orderDetailData = orderDetailResp.data ?: return
        if (orderDetailResp.code != 200) return

        val orderId = content.orderId.toString()
        // Id and price are read from content rather than orderDetailData, so the event reflects
        // the goods sent when the order was created.
        val goodsId = content.goodsVO.id
        val userId = paymentLogic.activity?.intent?.getStringExtra("playId")
        val seriesID = paymentLogic.state.unlockState.value.seriesId
        val goodsPrice = content.goodsVO.goodsPrice.toString()
        val coinsBalance = paymentLogic.state.walletState.value.balanceNum
        // 充值折扣场景上报 topup_show，其余场景上报 recharge
        val source = if (paymentLogic.state.chargeScene == ChargeScene.TOP_UP_DISCOUNT) {
            "topup_show"
        } else {
            "recharge"
        }
        // A null chargeScene falls back to PURE_PAYMENT here, but source only checks for
        // TOP_UP_DISCOUNT, so the same null scene reports recharge.
        val scene = (paymentLogic.state.chargeScene ?: ChargeScene.PURE_PAYMENT).toString()
        // 上报支付成功事件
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
        paymentLogic.state.payingState.value = false
        paymentLogic.dismissPaymentDialog()
        // With no selected goods or no activity, the dialog is already dismissed but no purchase
        // is logged and payment state is not cleared.
        if (paymentLogic.state.selectedGoods.value == null || paymentLogic.activity == null) return
        // Only the three listed goods types are handled, and any other type falls through with
        // nothing logged or cleared.
        when (val goods = paymentLogic.state.selectedGoods.value) {
            is VipInfo -> {
                paymentLogic.activity?.playerManager?.refreshAfterUnlock()
                // `!!` relies on activity still being set, since it is read again after the check
                // above.
                AnalyticsTracker.getInstance(paymentLogic.activity!!).logPurchase(content.orderId.toString(), goods.goodsPrice, true)
                paymentLogic.clearPaymentState()
            }
            is PassInfo -> {
                AnalyticsTracker.getInstance(paymentLogic.activity!!).logPurchase(content.orderId.toString(), goods.goodsPrice, true)
                // The next episode opens once coins cover seriesPrice. For example, price 60 with
                // 60 coins advances and clears the payment state.
                if(paymentLogic.state.unlockState.value.seriesPrice <= paymentLogic.state.walletState.value.coins) {
                    paymentLogic.activity?.playerManager?.scrollBackToCurrentEpisode()
                    paymentLogic.clearPaymentState()
                }
            }
            is OneTime -> {
                // A null OneTime price is logged as 0.0, and the final false flag separates it
                // from the VIP and pass logs.
                AnalyticsTracker.getInstance(paymentLogic.activity!!).logPurchase(content.orderId.toString(), goods.price?.toDouble() ?: 0.0, false)
                if(paymentLogic.state.unlockState.value.seriesPrice <= paymentLogic.state.walletState.value.coins) {
                    paymentLogic.activity?.playerManager?.scrollBackToCurrentEpisode()
                    paymentLogic.clearPaymentState()
                }
            }
        }
    }
}
