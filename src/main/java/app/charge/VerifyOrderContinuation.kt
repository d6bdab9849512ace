/*
 * Finishes a store purchase for the charge page. A pending purchase triggers the cancel-order
 * action and stops. Otherwise the purchase is consumed and acknowledged, and the server then
 * verifies the stored order id, the first product and the purchase token. Success needs a 200
 * reply plus an OK from either consume or acknowledge; it shows a toast, reloads the balance and
 * wallet, and reports a pay-success event built from the store product details and the server's
 * order detail. After either outcome the code pauses 300 ms, clears the loading flag, refreshes
 * everything, logs a purchase for the selected item and clears the selection.
 */
package app.charge

import com.android.billingclient.api.BillingClient
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.order.request.VerifyOrderDTORequest
import app.util.AnalyticsTracker
import app.net.ApiClient
import app.res.StringResources
import app.ui.widget.ToastUtil
import app.unlock2.PurchaseResult
import app.constants.PopupTrigger
import kotlinx.coroutines.delay

internal suspend fun ChargePageLogic.verifyOrder(purchase: PurchaseResult) {
    val currentPurchase = purchase

    // A pending purchase has nothing to consume or verify yet, so returning here also leaves the
    // loading flag and the selection as they were.
    if (purchase.isPending()) {
        runOrderAction(pos, PopupTrigger.CANCEL_ORDER, activity)
        return
    }

    val orderId = state.orderInfo.orderId
    // Only the first product of the purchase is sent, and a purchase with no products sends null.
    val firstProduct = purchase.purchase.products.firstOrNull()
    val purchaseToken = purchase.purchase.purchaseToken
    val scene = state.scene?.name
    val verifyRequest = VerifyOrderDTORequest(
        orderId,
        firstProduct,
        purchaseToken,
        scene,
    )

    // Both store calls run before server verification and whatever its result. Because consume is
    // checked first below, the acknowledge result only matters when consumption did not return OK.
    val consumeResult = state.googlePayManager.consumePurchase(currentPurchase)
    val ackResult = state.googlePayManager.acknowledgePurchase(currentPurchase)

    val verifyResponse = ApiClient.apiService.verifyAndroidOrder(verifyRequest)

    // Verified by the server and either consumed or acknowledged
    val success = if (verifyResponse.code == 200) {
        if (consumeResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            true
        } else {
            ackResult.responseCode == BillingClient.BillingResponseCode.OK
        }
    } else {
        false
    }

    if (success) run {
        ToastUtil.show(state.context, StringResources.pay_success)
        callLoginGetBalance()
        callLoadWallet()

        val goodsList = state.goodsList.value
        // The goods key is tried as a VIP product, then as a coin product, then as a pass, and the
        // first non-null match wins. A null goods list leaves the details null.
        var productDetails = goodsList?.getVipProductDetailsResult(state.orderInfo.goodsKey)
        if (productDetails == null) {
            productDetails = state.goodsList.value?.getCoinProductDetailsResult(state.orderInfo.goodsKey)
        }
        if (productDetails == null) {
            productDetails = state.goodsList.value?.getPassProductDetailsResult(state.orderInfo.goodsKey)
        }

        // A selected item of any other type reports a null product id in the event.
        val id = when (val selected = state.selectedItem) {
            is VipInfo -> selected.id
            is OneTime -> selected.id
            is PassInfo -> selected.id
            else -> null
        }

        // One-time offers carry the currency directly. For subscriptions, the first pricing phase
        // of the first offer is used when the one-time value is null or empty.
        var priceCurrencyCode = productDetails?.oneTimePurchaseOfferDetails?.priceCurrencyCode
        if (priceCurrencyCode.isNullOrEmpty()) {
            priceCurrencyCode = productDetails?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode
        }

        var formattedPrice = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice
        if (formattedPrice.isNullOrEmpty()) {
            formattedPrice = productDetails?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
        }

        // A null order id is sent as 0, while a non-numeric id makes toLong throw
        // NumberFormatException.
        val detailResponse = ApiClient.apiService.getOrderDetail(state.orderInfo.orderId?.toLong() ?: 0L)
        // A failed or empty detail reply skips only the success event; the loading flag and the
        // selection are still reset below.
        if (detailResponse.code != 200) {
            return@run
        }

        val detail = detailResponse.data ?: return@run

        // The from field is "topup_show" only for the top-up discount scene. A null scene is
        // reported as the recharge page scene, with from set to "recharge".
        EventParam.paySuccess(
            orderId = state.orderInfo.orderId.toString(),
            productId = id,
            code = priceCurrencyCode ?: "",
            amount = formattedPrice ?: "",
            remainingCoins = state.walletInfo.value.balanceNum,
            from = if (state.scene == ChargeScene.TOP_UP_DISCOUNT) "topup_show" else "recharge",
            scene = (state.scene ?: ChargeScene.RECHARGE_PAGE).toString(),
            paymentMethod = detail.payMethod,
            orderPlatfrom = detail.paymentPlatformName,
            paywallType = state.tpShow.value.paywallType,
            isThirdParty = state.tpShow.value.isThirdParty,
            availablePayment = state.tpShow.value.availablePayment,
        ).reportEvent()
    }

    // This is reached after success, after failure, and after the success block returns early.
    delay(300)

    state.loading.value = false
    refreshAll()

    // With no selection the function returns here, so no purchase is logged and the selection is
    // not reset, although loading is already false.
    val selectedItem = state.selectedItem ?: return
    when (selectedItem) {
        is VipInfo -> {
            // Logging needs an activity, so a null activity skips it while the selection is still
            // cleared afterwards.
            activity?.let { ctx ->
                AnalyticsTracker.getInstance(ctx).logPurchase(
                    orderId = state.orderInfo.orderId.toString(),
                    price = selectedItem.goodsPrice,
                    isSubscription = true,
                )
            }
        }

        is OneTime -> {
            // A null one-time price is logged as 0.0.
            activity?.let { ctx ->
                AnalyticsTracker.getInstance(ctx).logPurchase(
                    orderId = state.orderInfo.orderId.toString(),
                    price = selectedItem.price?.toDouble() ?: 0.0,
                    isSubscription = false,
                )
            }
        }

        is PassInfo -> {
            // Passes are logged as subscriptions, the same as VIP items.
            activity?.let { ctx ->
                AnalyticsTracker.getInstance(ctx).logPurchase(
                    orderId = state.orderInfo.orderId.toString(),
                    price = selectedItem.goodsPrice,
                    isSubscription = true,
                )
            }
        }
    }
    // The selection is cleared only after both the success event and the purchase log have read
    // it.
    state.selectedItem = null
}
