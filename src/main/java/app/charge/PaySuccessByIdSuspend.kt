/*
 * Follows the same path as the order-content handler, but starts from a bare order id. It skips
 * the pay-result call and goes straight to the order detail. For that reason, the goods id and
 * price in the success event come from the fetched detail rather than from the order. Refresh and
 * purchase tracking then follow the same null checks and per-type pricing.
 */
package app.charge

import app.util.AnalyticsTracker
import app.net.ApiClient
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.wallet.WalletInfo

internal suspend fun ChargePageLogic.paySuccessByIdSuspend(orderId: Int) {
    val orderDetailResp =
        ApiClient.apiService.getOrderDetail(orderId.toLong())
    // Only a 200 code with a non-null detail leads to any reporting; any other response returns
    // without side effects.
    if (orderDetailResp.code == 200 && orderDetailResp.data != null) {
        val orderDetail = orderDetailResp.data
        // The price string comes from orderDetail.goodsPrice. The tracked purchase below uses the
        // selected item's own price instead, so the two can differ.
        EventParam.paySuccess(
            orderId.toString(),
            orderDetail.goodsId,
            "$",
            orderDetail.goodsPrice.toString(),
            remainingCoins = this@paySuccessByIdSuspend.state.walletInfo.value.balanceNum,
            from = if (this@paySuccessByIdSuspend.state.chargeScene == ChargeScene.TOP_UP_DISCOUNT) "topup_show" else "recharge",
            scene = (this@paySuccessByIdSuspend.state.chargeScene ?: ChargeScene.RECHARGE_PAGE)
                .toString(),
            paymentMethod = orderDetail.payMethod,
            orderPlatfrom = orderDetail.paymentPlatformName,
            paywallType = this@paySuccessByIdSuspend.state.tpShow.value.paywallType,
            isThirdParty = this@paySuccessByIdSuspend.state.tpShow.value.isThirdParty,
            availablePayment = this@paySuccessByIdSuspend.state.tpShow.value.availablePayment
        ).reportEvent()
        // Both guards run after the event is reported, so a missing selection or activity still
        // leaves the success event sent.
        if (this@paySuccessByIdSuspend.state.selectedItem == null) {
            return
        }
        if (this@paySuccessByIdSuspend.activity == null) {
            return
        }

        this@paySuccessByIdSuspend.callLoginGetBalance()
        this@paySuccessByIdSuspend.refreshAll()
        val goodsInfo = this@paySuccessByIdSuspend.state.selectedItem
        // The item kind sets the tracked price and flag: VipInfo and PassInfo send goodsPrice with
        // true, and OneTime sends price, or 0.0 when it is null, with false.
        if (goodsInfo is VipInfo) {
            AnalyticsTracker.getInstance(this@paySuccessByIdSuspend.activity)
                .trackPurchase(orderId.toString(), goodsInfo.goodsPrice, true)
        } else if (goodsInfo is OneTime) {
            AnalyticsTracker.getInstance(this@paySuccessByIdSuspend.activity)
                .trackPurchase(
                    orderId.toString(), goodsInfo.price?.toDouble() ?: 0.0, false
                )
        } else if (goodsInfo is PassInfo) {
            AnalyticsTracker.getInstance(this@paySuccessByIdSuspend.activity)
                .trackPurchase(orderId.toString(), goodsInfo.goodsPrice, true)
        }
    }
}
