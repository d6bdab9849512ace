/*
 * Creates a server order for a one-time product, stores it in shared state and reports the
 * purchase to analytics. It then finds the matching Google Play product, first from cached goods
 * and otherwise by querying Play with the order, and launches the billing flow. Every exit clears
 * state.loading, and the early failures show a toast.
 */
package app.purchase

import android.widget.Toast
import app.net.ApiClient
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.order.request.CreateAndroidOrderRequest
import app.util.AnalyticsTracker

internal suspend fun PaymentLogic.inAppPurchase(oneTime: OneTime, scene: ChargeScene) {
    // The current third-party payment flags from tpShow go into the order, and a missing goodsKey
    // is sent as an empty string.
    val tpShow = state.tpShow.value
    val request = CreateAndroidOrderRequest(
        state.countryCode,
        oneTime.id,
        oneTime.goodsKey ?: "",
        oneTime.goodsNum,
        oneTime.goodsType,
        scene = scene.toString(),
        hasTp = tpShow.isThirdParty,
        pLinkType = tpShow.pLinkType,
        payConfig = tpShow.availablePayment.toString()
    )
    val response = ApiClient.apiService.createAndroidOrder(request)
    // A non-200 code or missing data ends the flow before anything is written, so state.orderInfo
    // keeps its previous value.
    if (response.code != 200 || response.data == null) {
        showSubscribedToast()
        state.loading.value = false
        return
    }
    val orderInfo = response.data!!
    state.orderInfo = orderInfo
    // The product's goodsKey is copied onto the stored order.
    orderInfo.goodsKey = oneTime.goodsKey
    activity?.let {
        val tracker = AnalyticsTracker.get(it)
        tracker.reportPurchase(
            oneTime.price ?: 0,
            orderInfo.orderId?.toString() ?: ""
        )
    }
    orderInfo.toString()
    val repo = repository
    if (repo == null || activity == null) {
        showSubscribedToast()
        state.loading.value = false
        return
    }
    val googleGoods = state.goodsState.value?.getCoinProductDetails(oneTime)
    // resolved stays null when cached details exist. Otherwise a failed or empty query reloads
    // goods and exits, and the first product returned is used.
    val resolved = if (googleGoods != null) null else {
        // Product not cached locally: ask Google Play for the order's one-time product
        val result = repo.queryOrderProduct(orderInfo, "inapp")
        val list = result?.getProductDetailsList()
        if (result == null || list.isNullOrEmpty()) {
            Toast.makeText(state.context, "未查询到Google商品配置", Toast.LENGTH_SHORT).show()
            reloadGoods()
            state.loading.value = false
            return
        }
        list.firstOrNull()
    }
    val product = googleGoods ?: resolved
    if (product == null) {
        state.loading.value = false
        return
    }
    // loadingState is raised for the billing flow, while state.loading is cleared only after
    // launchPurchaseFlow returns.
    state.loadingState.value = true
    repo.launchPurchaseFlow(product, activity!!)
    state.loading.value = false
}
