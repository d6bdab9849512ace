/*
 * Creates a server order for a subscription pass, stores it in shared state and reports the
 * purchase to analytics. It then finds the matching Google Play subscription product, from cached
 * goods or by querying Play with the order, and launches the billing flow. Every exit clears
 * state.loading, and the early failures show a toast.
 */
package app.purchase

import android.widget.Toast
import app.net.ApiClient
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import app.util.AnalyticsTracker
import com.eldetor.sv.newimage.models.order.request.CreateAndroidOrderRequest

internal suspend fun PaymentLogic.subsPurchase(info: PassInfo, scene: ChargeScene) {
    val tpShow = state.tpShow.value
    // The pass's passExpireTime fills both passExpireTime and vipExpireTime, and the third-party
    // flags come from the current tpShow.
    val request = CreateAndroidOrderRequest(
        state.countryCode,
        info.id,
        info.goodsKey,
        goodsType = info.goodsType,
        passExpireTime = info.passExpireTime,
        vipExpireTime = info.passExpireTime,
        scene = scene.toString(),
        hasTp = tpShow.isThirdParty,
        pLinkType = tpShow.pLinkType,
        payConfig = tpShow.availablePayment.toString()
    )
    val response = ApiClient.apiService.createAndroidOrder(request)
    // A non-200 code or missing data ends the flow before state.orderInfo is replaced.
    if (response.code != 200 || response.data == null) {
        showSubscribedToast()
        state.loading.value = false
        return
    }
    val orderInfo = response.data!!
    state.orderInfo = orderInfo
    orderInfo.goodsKey = info.goodsKey
    activity?.let {
        val tracker = AnalyticsTracker.get(it)
        tracker.reportPurchase(
            info.goodsPrice,
            orderInfo.orderId?.toString() ?: ""
        )
    }
    val repo = repository
    if (repo == null || activity == null) {
        showSubscribedToast()
        state.loading.value = false
        return
    }
    val googleGoods = state.goodsState.value?.getPassProductDetails(info)
    // Cached pass details skip the query. Otherwise a failed or empty query reloads goods and
    // exits, and the first product returned is used.
    val resolved = if (googleGoods != null) null else {
        // Product not cached locally: ask Google Play for the order's subscription product
        val result = repo.queryOrderProduct(orderInfo, "subs")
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
    // loadingState is raised before the billing flow, and state.loading is cleared once
    // launchPurchaseFlow returns.
    state.loadingState.value = true
    repo.launchPurchaseFlow(product, activity!!)
    state.loading.value = false
}
