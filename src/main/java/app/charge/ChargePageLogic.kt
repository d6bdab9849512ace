/*
 * Drives a charge page: on creation it runs the login balance check, the initial load and the
 * current-pass query in order, then turns the user's choice of one-time goods, pass or VIP into a
 * purchase. Each buy entry point records the chosen item in the shared ChargePayState and passes
 * through buy, which picks Google Play, the pay-channel sheet or a web checkout from payChannel
 * and the tpShow flags. launchPurchase guards the flows it runs with the purchasing flag, so only
 * one of them runs at a time. Loaded goods are kept per channel, and the list in selectedGoods
 * feeds the VIP and pass countdown timers, which release cancels.
 */
package app.charge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetailsResult
import com.eldetor.sv.newimage.models.wallet.WalletInfo
import com.android.billingclient.api.BillingClient
import com.eldetor.sv.newimage.base.BaseActivity
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.antom.shop.GoodsList
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.order.request.CreateAndroidOrderRequest
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.models.t.TPShowDTO
import com.eldetor.sv.newimage.models.t.order.TPGoodsItemDetail
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO
import app.constants.PopupTrigger
import app.constants.PopupPosition
import app.payment.OrderPayment
import app.payment.StripePayUtil
import app.res.StringResources
import app.ui.widget.ToastUtil
import app.unlock2.PayCancelEvent
import app.unlock2.PayErrorEvent
import app.unlock2.PurchaseResult
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import popup.PictureDialogObject
import java.util.Timer
import java.util.TimerTask
import java.util.Objects
import app.util.AnalyticsTracker
import app.pay.PayChannel
import app.net.ApiClient
import bellerio.BonusRewardDialogObject

/**
 * 充值页逻辑（充值页与会员中心共用）：加载商品、钱包、余额、通行证，按支付渠道下单。
 * fromPlace is the popup position the order actions are reported under.
 */
class ChargePageLogic(
    intent: Intent?, context: Context, val activity: BaseActivity?,
    private val popUpPage: Int, fromPlace: PopupPosition
) : BaseLogic() {

    /**
     * All flows read and write this one state object; popUpPage goes into it as well as being
     * returned by userType.
     */
    val state = ChargePayState(intent, context, popUpPage)
    val pos: PopupPosition = fromPlace

    init {
        // Set before the coroutine starts so a loader shows from the first frame; applyLoadedGoods
        // or a failed goods load clears it.
        state.loading.value = true
        // The three calls run one after another in a single coroutine, so the initial load only
        // starts after the balance check, which may show the bonus dialog.
        viewModelScope.launch {
            callLoginGetBalance()
            loadInitial()
            callLoadCurrentPass()
        }
    }

    fun onBackPressed() {
        activity?.finish()
    }

    fun userType(): Int = popUpPage

    /**
     * Returns the state holder itself, not a snapshot, so callers also see later channel switches.
     */
    fun goodsList() = state.selectedGoods

    fun buyOneTime(oneTime: OneTime, scene: ChargeScene) {
        state.selectedItem = oneTime
        // A null id falls back to goods id 0 for the channel-sheet lookup.
        buy(scene, oneTime.id?.toInt() ?: 0) { purchaseOneTimeCoroutine(oneTime, scene) }
    }

    fun buyPass(passInfo: PassInfo, scene: ChargeScene) {
        state.selectedItem = passInfo
        buy(scene, passInfo.id) { purchasePassCoroutine(passInfo, scene) }
    }

    fun buyVip(vipInfo: VipInfo, scene: ChargeScene) {
        state.selectedItem = vipInfo
        // selectedVip also tracks the tapped VIP, in addition to selectedItem, which every buy
        // call overwrites.
        state.selectedVip.value = vipInfo
        buy(scene, vipInfo.id) { vipOrderCreateSuspend(scene, vipInfo) }
    }

    fun onVipSelected(vipInfo: VipInfo, scene: ChargeScene) = buyVip(vipInfo, scene)

    /**
     * Google Play when that channel is chosen or no third-party payment is shown; the step paywall
     * first lists the goods' channels in the bottom sheet; otherwise the chosen web channel.
     */
    private fun buy(scene: ChargeScene, goodsId: Int, googlePay: suspend () -> Unit) {
        // Stored before branching because buyGoodsItem and payThirdParty read it later, after the
        // sheet or browser step.
        state.chargeScene = scene
        val tpShow = state.tpShow.value
        when {
            // Example: with payChannel GOOGLE_PAY the Play flow runs even if tpShow.isShow is
            // true; with isShow false the Play flow runs whatever channel is set.
            state.payChannel.value == PayChannel.GOOGLE_PAY || !tpShow.isShow -> launchPurchase(googlePay)
            // The sheet's rows are loaded for this goods id and entry point before payChannelState
            // opens it; the user's pick comes back through buyGoodsItem.
            tpShow.allowFBPay -> launchSafe {
                state.payChannelLogic.load(goodsId, entryPoints(scene), state.countryCode)
                state.payChannelState.value = true
            }
            else -> payThirdParty(state.thirdPayItem)
        }
    }

    /**
     * Maps the scene to the entry-point code sent with the channel lookup: wallet discount gives
     * 1, recharge page 2, any other scene 0.
     */
    private fun entryPoints(scene: ChargeScene) = when (scene) {
        ChargeScene.MY_WALLET_DISCOUNT -> 1
        ChargeScene.RECHARGE_PAGE -> 2
        else -> 0
    }

    /** One purchase at a time; the flag is cleared however the flow ends. */
    private fun launchPurchase(block: suspend () -> Unit) {
        // While purchasing is true, any request routed here returns without effect.
        if (state.purchasing.value) return
        state.purchasing.value = true
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                Log.e(TAG, "purchase failed", e)
            } finally {
                state.purchasing.value = false
            }
        }
    }

    /** A row of the pay-channel sheet: pType 0 buys through Google Play, others on the web. */
    fun buyGoodsItem(detail: TPGoodsItemDetail, channel: PayChannel) {
        state.payChannelState.value = false
        state.goodsDetail = detail
        // pType 0 reuses the item remembered by the buy call that opened the sheet; if
        // onSelectionCleared has nulled it meanwhile, no branch matches and nothing happens.
        if (detail.pType == 0) {
            when (val item = state.selectedItem) {
                is OneTime -> launchPurchase { purchaseOneTimeCoroutine(item, state.chargeScene) }
                is PassInfo -> launchPurchase { purchasePassCoroutine(item, state.chargeScene) }
                is VipInfo -> launchPurchase { vipOrderCreateSuspend(state.chargeScene, item) }
            }
        } else {
            // The sheet row is reshaped into the same item type the channel bar uses, so
            // payThirdParty handles both sources alike.
            payThirdParty(ThirdPayShowItemVO(detail.pType, detail.tpPlatform, detail.isDefault, detail.order), detail.getPayChannel())
        }
    }

    /** The channel bar: the goods shown follow the chosen channel. */
    fun payWithChannel(channel: PayChannel, item: ThirdPayShowItemVO) {
        state.payChannel.value = channel
        state.thirdPayItem = item
        // Switching to a web channel before its goods have loaded falls back to the Google Play
        // list instead of showing nothing.
        state.selectedGoods.value =
            if (channel == PayChannel.GOOGLE_PAY) state.googlePayGoods.value
            else state.thirdPayGoods.value ?: state.googlePayGoods.value
    }

    fun payWithThirdParty(channel: PayChannel, item: ThirdPayShowItemVO) = payWithChannel(channel, item)

    /**
     * Web checkout of the selected goods: tpPlatform 1 is an Antom order, any other platform an ST
     * order. The browser's return (PayDoneEvent) confirms it and calls back here.
     */
    private fun payThirdParty(item: ThirdPayShowItemVO?, channel: PayChannel? = item?.payChannel) {
        // Without an activity there is nothing to start the checkout from, so the call ends before
        // the purchasing flag is touched.
        val act = activity ?: return
        // Read before launching, so a later change of selection does not alter this order.
        val selected = state.selectedItem
        launchPurchase {
            // Only the cast that matches the selected type is non-null. A null item takes the else
            // branch with pType -1 and a null channel. The success callbacks start their own
            // launchSafe coroutines, so confirmation does not depend on the purchasing flag, which
            // is reset once the start call returns.
            if (item?.tpPlatform == 1) {
                OrderPayment.startPayment(
                    act, selected as? OneTime, selected as? VipInfo, selected as? PassInfo,
                    channel ?: PayChannel.VISA, state.chargeScene, state.countryCode, state.tpShow.value, item.pType
                ) { content -> launchSafe { orderPaySuccessSuspend(content) } }
            } else {
                StripePayUtil.startPurchase(
                    act, selected as? OneTime, selected as? VipInfo, selected as? PassInfo,
                    item?.pType ?: -1, state.tpShow.value, channel, state.chargeScene, state.countryCode
                ) { id -> launchSafe { paySuccessByIdSuspend(id) } }
            }
        }
    }

    fun onPaymentResult(result: PurchaseResult) {
        // Runs in launchSafe rather than launchPurchase, so verification proceeds even while the
        // purchasing flag is set.
        launchSafe { verifyOrder(result) }
    }

    fun onOrderCancelled(event: PayCancelEvent, from: PopupPosition) {
        // Both flags are reset first so the page is usable again, then the cancel-order popups for
        // the given position are fetched.
        state.loading.value = false
        state.purchasing.value = false
        launchSafe { runOrderAction(from, PopupTrigger.CANCEL_ORDER, activity) }
    }

    fun onSelectionCleared(event: PayErrorEvent) {
        // With selectedItem cleared, a later pType 0 pick in the sheet does nothing until the user
        // chooses goods again.
        state.selectedItem = null
        state.loading.value = false
        state.purchasing.value = false
    }

    /** Asks the server for this position's popups at this moment; a picture popup is shown. */
    suspend fun runOrderAction(from: PopupPosition, action: PopupTrigger, act: Activity?) {
        val request = PopupQueryDTO(position = from.code, triggerTiming = action.code, storeCountryCode = state.countryCode)
        val response = ApiClient.apiService.queryPopups(request)
        // Only the first popup returned is considered; an empty or missing list ends here.
        val popup = response.data?.popups?.firstOrNull() ?: return
        // Checked after the request, so an activity that finished during the network call gets no
        // dialog.
        if (response.code != 200 || act == null || act.isFinishing) return
        // Only types 2, 4 and 5 are shown, as a picture dialog; other types are ignored here.
        if (popup.popupType == 2 || popup.popupType == 4 || popup.popupType == 5) {
            PictureDialogObject().show(data = popup, activity = act, onDismiss = {}, onConfirm = {}, requestParam = request)
        }
    }

    fun notifyAlreadySubscribed() {
        ToastUtil.show(state.context, StringResources.already_purchased)
    }

    /** Goods from the server, with Google Play prices where Play knows the products. */
    suspend fun callLoadGoods() {
        try {
            val response = ApiClient.apiService.getThirdGoodsList(countryCode = state.countryCode)
            val goods = response.data
            // A failed response hides the loader and leaves the previously loaded goods in place.
            if (response.code != 200 || goods == null) {
                state.loading.value = false
                return
            }
            // Each group is priced on its own: coins as in-app products, VIP and passes as
            // subscriptions. A group whose query returns null keeps its server data without Play
            // details.
            queryGoogleDetails(goods.getCoinGoodKeys(), BillingClient.ProductType.INAPP)?.let { goods.setCoinProductDetails(it) }
            queryGoogleDetails(goods.getVipGoodKeys(), BillingClient.ProductType.SUBS)?.let { goods.setVipProductDetails(it) }
            queryGoogleDetails(goods.getPassGoodKeys(), BillingClient.ProductType.SUBS)?.let { goods.setPassProductDetails(it) }
            // On this path, loading is cleared inside applyLoadedGoods.
            applyLoadedGoods(goods)
        } catch (e: Exception) {
            Log.e(TAG, "load goods failed", e)
            state.loading.value = false
        }
    }

    private suspend fun queryGoogleDetails(keys: List<String>, type: String): ProductDetailsResult? {
        // An empty key list skips the Play query entirely.
        if (keys.isEmpty()) return null
        val result = state.googlePayManager.queryProductDetails(keys, type)
        // Only an OK billing response is returned; any other code counts as no details.
        return if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) result else null
    }

    /** Third-party payment display; when shown, its default channel and the third-party goods. */
    suspend fun callLoadThirdPay() {
        try {
            val response = ApiClient.apiService.showTpOrder(TPShowDTO(1, state.countryCode, 3))
            val tpShow = response.data
            // On failure tpShow keeps its previous value and no channel is chosen.
            if (response.code != 200 || tpShow == null) return
            state.tpShow.value = tpShow
            // When third-party payment is hidden, Google Play is forced and third-party goods are
            // not fetched.
            if (!tpShow.isShow) {
                state.payChannel.value = PayChannel.GOOGLE_PAY
                return
            }
            // The first default entry of pmList becomes both the selected channel and the item
            // payThirdParty uses; with no default entry the earlier channel stays.
            tpShow.pmList?.firstOrNull { it.isDefault }?.let {
                state.payChannel.value = it.payChannel
                state.thirdPayItem = it
            }
            // Third-party goods are fetched for the chosen channel's payMethod, or 0 when no
            // channel is set.
            val third = ApiClient.apiService.getThirdGoodsList(
                payMethod = state.payChannel.value?.payMethod ?: 0, thirdPayment = true, countryCode = state.countryCode
            )
            // Any other code leaves thirdPayGoods as it was.
            if (third.code == 200) state.thirdPayGoods.value = third.data
        } catch (e: Exception) {
            Log.e(TAG, "load tpShow failed", e)
        }
    }

    suspend fun callLoadWallet() {
        try {
            val response = ApiClient.apiService.getWallet()
            // A 200 with no data resets the wallet to an empty WalletInfo instead of keeping the
            // old values.
            if (response.code == 200) state.walletInfo.value = response.data ?: WalletInfo()
        } catch (e: Exception) {
            Log.e(TAG, "load wallet failed", e)
        }
    }

    suspend fun callLoginGetBalance() {
        try {
            val balance = ApiClient.apiService.loginGetBalance().data
            // The bonus dialog appears only when the server sets isPopUp and an activity is
            // attached; a missing bonusNum shows 0.
            if (balance?.isPopUp == true) activity?.let { BonusRewardDialogObject().show(it, balance.bonusNum ?: 0) }
        } catch (e: Exception) {
            Log.e(TAG, "loginGetBalance failed", e)
        }
    }

    suspend fun callLoadCurrentPass() {
        try {
            val response = ApiClient.apiService.getUserCurrentPass()
            // A 200 with no data sets userPass to null.
            if (response.code == 200) state.userPass = response.data
        } catch (e: Exception) {
            Log.e(TAG, "load current pass failed", e)
        }
    }

    fun callRestartVipCountdown() {
        // The old timer is cancelled first, so a restart never leaves two timers decrementing the
        // same states.
        state.pollTimer?.cancel()
        // Only goods whose remainTime is above 0 get a ticking state.
        val remain = state.selectedGoods.value?.vipInfos?.filter { it.remainTime > 0 }?.map { it.remainTimeState }
        // With nothing to count down the field becomes null; otherwise each state drops by 1 every
        // 1000 ms, after a first 1000 ms delay.
        state.pollTimer = if (remain.isNullOrEmpty()) null else Timer().apply { schedule(countdown(remain), 1000, 1000) }
    }

    fun callRestartPassCountdown() {
        state.retryTimer?.cancel()
        val remain = state.selectedGoods.value?.passInfos?.filter { it.remainTime > 0 }?.map { it.remainTimeState }
        state.retryTimer = if (remain.isNullOrEmpty()) null else Timer().apply { schedule(countdown(remain), 1000, 1000) }
    }

    private fun countdown(remain: List<MutableIntState>) = object : TimerTask() {
        override fun run() {
            // Each state stops at 0, e.g. 2 becomes 1, then 0, then stays 0, while the timer keeps
            // running until it is cancelled.
            remain.forEach { if (it.intValue > 0) it.intValue -= 1 }
        }
    }

    fun reportRechargeShow() {
        val tpShow = state.tpShow.value
        // The whole selected goods list is serialised into one goods_value property.
        val options = JsonObject().apply { addProperty("goods_value", state.selectedGoods.value?.toJson()) }
        EventParam.rechargeShow(
            paywallType = tpShow.paywallType, scene = state.chargeScene, priceOptions = options,
            isThirdParty = tpShow.isThirdParty, availablePayment = tpShow.availablePayment
        ).reportEvent()
    }

    fun refreshAll() {
        // Reload and pass refresh run in sequence inside one coroutine.
        launchSafe {
            reload()
            callLoadCurrentPass()
        }
    }

    override fun release() {
        // The two countdown timers are cancelled here, which stops their background ticks.
        state.pollTimer?.cancel()
        state.retryTimer?.cancel()
    }

    override fun onCleared() {
        release()
    }

    companion object {
        private const val TAG = "ChargePageLogic"
    }

/**
 * Creates a server order for a pass, tracks it, then starts the Google Play subscription flow with
 * product details taken from the loaded goods or, failing that, queried for the order.
 */
private suspend fun purchasePassCoroutine(passInfo: PassInfo, scene: ChargeScene) {
    // 构造创建订单请求
    val request = CreateAndroidOrderRequest(
        countryCode = state.countryCode,
        goodsId = passInfo.id,
        goodsKey = passInfo.goodsKey,
        goodsType= passInfo.goodsType,
        vipExpireTime = passInfo.passExpireTime,
        passExpireTime = passInfo.passExpireTime,
        scene = scene.toString(),
        hasTp = state.tpShow.value.isThirdParty,
        pLinkType = state.tpShow.value.pLinkType,
        payConfig = state.tpShow.value.availablePayment.toString()
    )
    // 调用创建订单接口
    val orderResponse = ApiClient.apiService.createAndroidOrder(request)
    // A failed order creation shows the already-purchased message and ends the flow.
    if (orderResponse.code != 200 || orderResponse.data == null) {
        notifyAlreadySubscribed()
        state.purchasing.value = false
        return
    }

    state.orderInfo = orderResponse.data
    // 请求成功，启动 Google 支付流程
    val orderInfo = orderResponse.data!!
    // The order gets the pass's goodsKey before it is used for the product lookup below.
    orderInfo.goodsKey = passInfo.goodsKey

    // Tracked once the server order exists, before Play completes the purchase; a missing orderId
    // is tracked as an empty string.
    activity?.let {
        AnalyticsTracker.getInstance(it).trackPurchase(
            passInfo.goodsPrice,
            orderInfo.orderId?.toString() ?: ""
        )
    }

    // Without an activity nothing was tracked above, and the flow ends here.
    if (activity == null) {
        notifyAlreadySubscribed()
        state.purchasing.value = false
        return
    }
    val goodsList = state.selectedGoods.value
    // Details cached at load time are preferred; otherwise Play is asked for this order's
    // subscription product.
    val productDetails = goodsList?.getPassProductDetails(passInfo) ?: run {
        val details = state.googlePayManager.queryOrderProduct(orderInfo, "subs")
        // When Play has no such product the user is told, and the goods are reloaded so the list
        // is rebuilt from fresh data.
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
    // The flag is reset right after the flow is launched, before the user finishes in the Play
    // sheet.
    state.purchasing.value = false
}

/**
 * Same order-then-Play sequence as the pass purchase, for one-time goods as in-app products; a
 * null goodsKey is sent as an empty string and a null price is tracked as 0.
 */
private suspend fun purchaseOneTimeCoroutine(oneTime: OneTime, scene: ChargeScene) {
    // 构造创建订单请求
    val request = CreateAndroidOrderRequest(
        countryCode = state.countryCode,
        goodsId = oneTime.id,
        goodsKey = oneTime.goodsKey ?: "",
        goodsNum = oneTime.goodsNum,
        goodsType= oneTime.goodsType,
        scene = scene.toString(),
        hasTp = state.tpShow.value.isThirdParty,
        pLinkType = state.tpShow.value.pLinkType,
        payConfig = state.tpShow.value.availablePayment.toString()
    )
    // 调用创建订单接口
    val orderResponse = ApiClient.apiService.createAndroidOrder(request)
    if (orderResponse.code != 200 || orderResponse.data == null) {
        notifyAlreadySubscribed()
        state.purchasing.value = false
        return
    }
    state.orderInfo = orderResponse.data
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
    // Returns without resetting the flag here; the finally in launchPurchase resets it.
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
    // Third-party display is loaded first, so payChannel is settled before choosing which list to
    // show.
    callLoadThirdPay()
    state.selectedGoods.value = null
    state.googlePayGoods.value = goods
    // Example: if callLoadThirdPay picked a web channel, selectedGoods becomes thirdPayGoods,
    // which is still null if that fetch failed; unlike payWithChannel there is no fallback here.
    if (state.payChannel.value == PayChannel.GOOGLE_PAY) state.selectedGoods.value = state.googlePayGoods.value
    else state.selectedGoods.value = state.thirdPayGoods.value

    // The first VIP of the shown list is preselected, or null when it has none.
    state.selectedVip.value = state.selectedGoods.value?.vipInfos?.getOrNull(0)
    // Countdowns restart on the newly shown list, because the old timers hold the states of the
    // previous list.
    callRestartVipCountdown()
    callRestartPassCountdown()
    state.loading.value = false
    // Reported after loading ends, using the goods and tpShow just chosen.
    reportRechargeShow()
}
}

/** The charge logic the most recently composed charge page uses. */
fun getLogicCharge() = logicCharge
