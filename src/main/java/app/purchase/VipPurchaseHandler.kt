/*
 * Creates a backend order for a VIP subscription, then hands the matching store product to the
 * billing repository to start the purchase flow. The request carries country, goods and
 * third-party paywall settings from paymentLogic.state, and the created order is stored in
 * state.orderInfo before the product lookup. Product details come first from the cached goods
 * list, otherwise from a repository query of type subs.
 */
package app.purchase

import com.eldetor.sv.newimage.models.antom.shop.GoodsList
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.order.OrderInfoModel
import com.eldetor.sv.newimage.models.order.request.CreateAndroidOrderRequest
import com.eldetor.sv.newimage.models.t.order.TPShow
import app.util.AnalyticsTracker
import app.net.ApiClient

class VipPurchaseHandler(
    private val info: VipInfo,
    private val scene: ChargeScene,
    private val paymentLogic: PaymentLogic
) {

    suspend operator fun invoke() {
        val orderResponse = ApiClient.apiService.createAndroidOrder(
            CreateAndroidOrderRequest(
                countryCode = paymentLogic.state.countryCode,
                goodsId = info.id,
                goodsKey = info.goodsKey,
                goodsType = info.goodsType,
                vipExpireTime = info.vipExpireTime,
                scene = scene.toString(),
                hasTp = paymentLogic.state.tpShow.value.isThirdParty,
                pLinkType = paymentLogic.state.tpShow.value.pLinkType,
                payConfig = paymentLogic.state.tpShow.value.availablePayment.toString()
            )
        )
        val orderData: OrderInfoModel? = orderResponse.data
        // Order failure calls onOrderFailed and clears loading before returning.
        if (orderResponse.code != 200 || orderData == null) {
            paymentLogic.onOrderFailed()
            paymentLogic.state.loading.value = false
            return
        }
        paymentLogic.state.orderInfo = orderData
        // The goodsKey is set on the same object just stored in state.orderInfo, so later readers
        // of orderInfo see it.
        orderData.goodsKey = info.goodsKey
        if (paymentLogic.activity != null) {
            // A null orderId is logged as an empty string.
            AnalyticsTracker.getInstance(paymentLogic.activity!!).logOrderCreated(info.goodsPrice, orderData.orderId?.toString() ?: "")
        }
        orderData.toString()

        if (paymentLogic.repository == null || paymentLogic.activity == null) {
            paymentLogic.onOrderFailed()
            paymentLogic.state.loading.value = false
            return
        }

        val goodsList = paymentLogic.state.goodsState.value
        var product = goodsList?.getVipProductDetails(info)
        if (product == null) {
            product = paymentLogic.repository!!.queryOrderProduct(orderData, "subs")?.productDetailsList?.firstOrNull()
        }
        // A missing product only clears loading and returns, without calling onOrderFailed.
        if (product == null) {
            paymentLogic.state.loading.value = false
            return
        }
        // loadingState is a separate flag from loading, and it is set true before launch and not
        // reset in this method.
        paymentLogic.state.loadingState.value = true
        paymentLogic.repository!!.launchPurchaseFlow(product, paymentLogic.activity!!)
        paymentLogic.state.loading.value = false
    }
}
