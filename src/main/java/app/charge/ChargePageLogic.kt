package app.charge

import android.widget.Toast
import com.eldetor.sv.newimage.models.antom.shop.GoodsList
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.order.request.CreateAndroidOrderRequest
import java.util.Objects
import analytics.AnalyticsTracker
import pay.PayChannel
import app.net.ApiClient

private suspend fun purchasePassCoroutine(passInfo: PassInfo, scene: ChargeScene) {
    // 构造创建订单请求
    val request = CreateAndroidOrderRequest(
        sourceKey = state.sourceKey,
        analyticId = passInfo.id,
        goodsKey = passInfo.goodsKey,
        goodsType= passInfo.goodsType,
        passExpInterval = passInfo.passExpireTime,
        passExpTime = passInfo.passExpireTime,
        chargeScene = scene.toString(),
        thirdParty = state.tpShow.value.isThirdParty,
        pLinkType = state.tpShow.value.pLinkType,
        payment = state.tpShow.value.availablePayment.toString()
    )
    // 调用创建订单接口
    val orderResponse = ApiClient.apiService.createAndroidOrder(request)
    // A non-200 code or a null body takes the same path as an existing subscription and ends the
    // purchase attempt.
    if (orderResponse.code != 200 || orderResponse.data == null) {
        notifyAlreadySubscribed()
        state.purchasing.value = false
        return
    }

    state.orderInfo = orderResponse.data ?: null
    // 请求成功，启动 Google 支付流程
    val orderInfo = orderResponse.data!!
    // The returned order carries the pass's goodsKey from here on, replacing whatever the server
    // sent.
    orderInfo.goodsKey = passInfo.goodsKey

    activity?.let {
        AnalyticsTracker.getInstance(it).trackPurchase(
            passInfo.goodsPrice,
            orderInfo.orderId?.toString() ?: ""
        )
    }

    // The order is already created and tracked at this point, yet a null activity stops before the
    // purchase flow starts.
    if (activity == null) {
        notifyAlreadySubscribed()
        state.purchasing.value = false
        return
    }
    val goodsList = state.selectedGoods.value
    // Cached product details from the selected goods take priority; only when they are absent is
    // Google queried for this order as a subscription ("subs").
    val productDetails = goodsList?.getPassProductDetails(passInfo) ?: run {
        val details = state.googlePayManager.queryOrderProduct(orderInfo, "subs")
        // An empty or missing product list means no purchase is launched: a toast is shown, goods
        // are reloaded and the purchasing flag is cleared.
        if (details?.productDetailsList.isNullOrEmpty()) {
            Toast.makeText(state.context, "未查询到Google商品配置", Toast.LENGTH_SHORT).show()
            callLoadGoods()  // 刷新商品
            state.purchasing.value = false
            return
        }
        details?.productDetailsList?.first()
    }
    if (productDetails == null) {
        // 商品详情未找到
        state.purchasing.value = false
        return
    }
    state.googlePayManager.launchPurchaseFlow(productDetails, activity)
    state.purchasing.value = false
}

private suspend fun purchaseOneTimeCoroutine(oneTime: OneTime, scene: ChargeScene) {
    // 构造创建订单请求
    val request = CreateAndroidOrderRequest(
        sourceKey = state.sourceKey,
        analyticId = oneTime.id,
        goodsKey = oneTime.goodsKey ?: "",
        goodsQuantity = oneTime.goodsNum,
        goodsType= oneTime.goodsType,
        chargeScene = scene.toString(),
        thirdParty = state.tpShow.value.isThirdParty,
        pLinkType = state.tpShow.value.pLinkType,
        payment = state.tpShow.value.availablePayment.toString()
    )
    // 调用创建订单接口
    val orderResponse = ApiClient.apiService.createAndroidOrder(request)
    if (orderResponse.code != 200 || orderResponse.data == null) {
        notifyAlreadySubscribed()
        state.purchasing.value = false
        return
    }
    state.orderInfo = orderResponse.data ?: null
    // 请求成功，启动 Google 支付流程
    val orderInfo = orderResponse.data!!
    orderInfo.goodsKey = oneTime.goodsKey

    activity?.let {
        AnalyticsTracker.getInstance(it).trackPurchase(
            oneTime.price ?: 0,
            orderInfo.orderId?.toString() ?: ""
        )
    }

    Objects.toString(orderResponse.data)
    if (activity == null) {
        notifyAlreadySubscribed()
        state.purchasing.value = false
        return
    }
    val goodsList = state.selectedGoods.value
    // Same lookup as for passes, but coin products are queried as one-time in-app products
    // ("inapp").
    val productDetails = goodsList?.getCoinProductDetails(oneTime) ?: run {
        val details = state.googlePayManager.queryOrderProduct(orderInfo, "inapp")
        if (details?.productDetailsList.isNullOrEmpty()) {
            Toast.makeText(state.context, "未查询到Google商品配置", Toast.LENGTH_SHORT).show()
            callLoadGoods()  // 刷新商品
            state.purchasing.value = false
            return
        }
        details?.productDetailsList?.first()
    }
    if (productDetails == null) {
        // 商品详情未找到
        return
    }
    state.googlePayManager.launchPurchaseFlow(productDetails, activity)
    state.purchasing.value = false
}

/**
 * 应用拉取到的商品数据，并先清空旧的选中数据。
 */
private suspend fun applyLoadedGoods(goods: GoodsList) {
    callLoadThirdPay()
    state.selectedGoods.value = null
    state.googlePayGoods.value = goods
    // The selection follows the current pay channel, either the Google Play list or the
    // third-party list.
    if (state.payChannel.value == PayChannel.GOOGLE_PAY) state.selectedGoods.value = state.googlePayGoods.value
    else state.selectedGoods.value = state.thirdPayGoods.value

    // Defaults to the first VIP entry, or null when there are none.
    state.selectedVip.value = state.selectedGoods.value?.vipInfos?.getOrNull(0)
    callRestartVipCountdown()
    callRestartPassCountdown()
    state.loading.value = false
    reportRechargeShow()
}
