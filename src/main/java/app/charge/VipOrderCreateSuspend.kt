/*
 * Creates a server-side order for a VIP item and then starts the Google Play purchase flow for it.
 * The charge scene is first adjusted for discounts. The create request carries the country code
 * and third-party payment settings from state. A successful response is stored as the current
 * order and tracked as a checkout. Product details come from the cached goods list when present,
 * or else from a subscription query to the pay manager. A failed create call, a missing activity
 * or missing details stops the flow without launching, and each of these exits clears the loading
 * flag.
 */
package app.charge

import app.util.AnalyticsTracker
import app.net.ApiClient
import com.android.billingclient.api.ProductDetails
import com.eldetor.sv.newimage.models.antom.shop.GoodsList
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.order.request.CreateAndroidOrderRequest
import com.eldetor.sv.newimage.models.t.order.TPShow
import java.util.Objects

internal suspend fun ChargePageLogic.vipOrderCreateSuspend(chargeScene: ChargeScene, vipInfo: VipInfo) {
    var scene = chargeScene
    // Discounted goods outside the top-up flow count as a wallet discount
    if (scene != ChargeScene.TOP_UP_DISCOUNT) {
        // For example, RECHARGE_PAGE with totalDiscount 5 becomes MY_WALLET_DISCOUNT, while
        // totalDiscount 0 keeps RECHARGE_PAGE; TOP_UP_DISCOUNT is never replaced.
        scene =
            if (vipInfo.totalDiscount > 0) ChargeScene.MY_WALLET_DISCOUNT else scene
    }
    val createOrderResp =
        ApiClient.apiService
            .createAndroidOrder(
                CreateAndroidOrderRequest(
                    this@vipOrderCreateSuspend.state.countryCode,
                    vipInfo.id,
                    vipInfo.goodsKey,
                    goodsType = vipInfo.goodsType,
                    vipExpireTime = vipInfo.vipExpireTime,
                    scene = scene.toString(),
                    hasTp = this@vipOrderCreateSuspend.state.tpShow.value.isThirdParty,
                    pLinkType = this@vipOrderCreateSuspend.state.tpShow.value.pLinkType,
                    payConfig = this@vipOrderCreateSuspend.state.tpShow.value.availablePayment
                        .toString()
                )
            )
    if (createOrderResp.code == 200 && createOrderResp.data != null) {
        val data = createOrderResp.data
        // The created order is stored in state before goodsKey is set on the same object, and
        // before any check that purchase can go ahead.
        this@vipOrderCreateSuspend.state.orderInfo = data
        data.goodsKey = vipInfo.goodsKey
        if (this@vipOrderCreateSuspend.activity != null) {
            // A null orderId is tracked with an empty string as the checkout id.
            AnalyticsTracker.getInstance(this@vipOrderCreateSuspend.activity)
                .trackCheckout(
                    vipInfo.goodsPrice,
                    data.orderId?.toString() ?: ""
                )
        }
        Objects.toString(createOrderResp.data)
        // Even after a successful create, a missing activity takes the same path as a failed
        // create: notifyAlreadySubscribed, then loading cleared.
        if (this@vipOrderCreateSuspend.activity == null) {
            notifyAlreadySubscribed()
            this@vipOrderCreateSuspend.state.loading.value = false
            return
        }
        val goodsList =
            this@vipOrderCreateSuspend.state.goodsList.value
        // The cached goods list is tried first; only when it yields nothing is the pay manager
        // queried with the "subs" product type.
        var productDetails: ProductDetails? =
            goodsList?.getVipProductDetails(vipInfo)
        if (productDetails == null) {
            val queryProductDetailsResultList =
                this@vipOrderCreateSuspend.state
                    .googlePayManager
                    .queryOrderProduct(
                        data, "subs"
                    )
                    ?: run {
                        this@vipOrderCreateSuspend.state.loading.value = false
                        return
                    }
            // Only the first entry of a non-empty details list is used; an empty or null list
            // leaves productDetails null, which ends the flow below.
            if (!queryProductDetailsResultList.productDetailsList.isNullOrEmpty()) {
                productDetails =
                    queryProductDetailsResultList.productDetailsList?.firstOrNull()
            }
        }
        if (productDetails == null) {
            this@vipOrderCreateSuspend.state.loading.value = false
            return
        }
        this@vipOrderCreateSuspend.state.googlePayManager
            .launchPurchaseFlow(productDetails, this@vipOrderCreateSuspend.activity)
        // Loading is cleared right after launchPurchaseFlow is called; this code does not wait for
        // a purchase result here.
        this@vipOrderCreateSuspend.state.loading.value = false
    } else {
        // A non-200 code or null data from order creation is handled by the same
        // notifyAlreadySubscribed call used for a missing activity.
        notifyAlreadySubscribed()
        this@vipOrderCreateSuspend.state.loading.value = false
    }
}
