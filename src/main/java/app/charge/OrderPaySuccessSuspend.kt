/*
 * Handles a paid order by checking it with the server. It first fetches the pay result and then
 * the order detail, and reports a pay-success event only when both calls return code 200 and the
 * detail is non-null. The event is built from the order, the charge page state and the detail's
 * payment method and platform. After reporting, it needs both a selected item and an activity. If
 * both are present, it refreshes the balance and the page, then logs a purchase to
 * AnalyticsTracker priced by the kind of item selected.
 */
package app.charge

import app.util.AnalyticsTracker
import app.net.ApiClient
import com.eldetor.sv.newimage.models.antom.order.createOrder.OrderContent
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.wallet.WalletInfo

internal suspend fun ChargePageLogic.orderPaySuccessSuspend(orderContent: OrderContent) {
    val payRsp =
        ApiClient.apiService.getPayResult(orderContent.orderId)
    // If the pay result is not 200, the function ends silently: it reports nothing and does no
    // refresh.
    if (payRsp.code == 200) {
        val orderDetailResp =
            ApiClient.apiService
                .getOrderDetail(orderContent.orderId.toLong())
        if (orderDetailResp.code == 200 && orderDetailResp.data != null) {
            val orderDetail = orderDetailResp.data
            // remainingCoins is read here, before callLoginGetBalance runs, so the event carries
            // the balance held in state before this purchase is reloaded. A null chargeScene is
            // reported as RECHARGE_PAGE but still takes the "recharge" branch for from.
            EventParam.paySuccess(
                orderContent.orderId.toString(),
                orderContent.goodsVO.id,
                "$",
                orderContent.goodsVO.goodsPrice.toString(),
                remainingCoins = this@orderPaySuccessSuspend.state.walletInfo.value.balanceNum,
                from = if (this@orderPaySuccessSuspend.state.chargeScene == ChargeScene.TOP_UP_DISCOUNT) "topup_show" else "recharge",
                scene = (this@orderPaySuccessSuspend.state.chargeScene ?: ChargeScene.RECHARGE_PAGE)
                    .toString(),
                paymentMethod = orderDetail.payMethod,
                orderPlatfrom = orderDetail.paymentPlatformName,
                paywallType = this@orderPaySuccessSuspend.state.tpShow.value.paywallType,
                isThirdParty = this@orderPaySuccessSuspend.state.tpShow.value.isThirdParty,
                availablePayment = this@orderPaySuccessSuspend.state.tpShow.value.availablePayment
            ).reportEvent()
            // The success event above has already been sent, so a null selected item or activity
            // only skips the refresh and the purchase tracking.
            if (this@orderPaySuccessSuspend.state.selectedItem == null) {
                return
            }
            if (this@orderPaySuccessSuspend.activity == null) {
                return
            }
            this@orderPaySuccessSuspend.callLoginGetBalance()
            this@orderPaySuccessSuspend.refreshAll()
            val goodsInfo = this@orderPaySuccessSuspend.state.selectedItem
            // VipInfo and PassInfo report goodsPrice with the flag true, and OneTime reports its
            // price with false; any other item type tracks nothing.
            if (goodsInfo is VipInfo) {
                AnalyticsTracker.getInstance(this@orderPaySuccessSuspend.activity)
                    .trackPurchase(
                        orderContent.orderId.toString(),
                        goodsInfo.goodsPrice, true
                    )
            } else if (goodsInfo is OneTime) {
                // OneTime.price may be null; it is then tracked as 0.0.
                AnalyticsTracker.getInstance(this@orderPaySuccessSuspend.activity)
                    .trackPurchase(
                        orderContent.orderId.toString(),
                        goodsInfo.price?.toDouble() ?: 0.0,
                        false
                    )
            } else if (goodsInfo is PassInfo) {
                AnalyticsTracker.getInstance(this@orderPaySuccessSuspend.activity)
                    .trackPurchase(
                        orderContent.orderId.toString(),
                        goodsInfo.goodsPrice, true
                    )
            }
        }
    }
}
