/*
 * Runs the pay sheet over one PurchaseState. openPaywall fills it and loads goods and wallet, the
 * pay methods record the chosen item and route it to Google Play, the channel sheet or a web
 * checkout, and results return through onPaySuccess, onPaymentCancelled, onPaymentDismissed and
 * the success handlers. launchPurchase leaves loadingState on after a normal return, so each path
 * that ends a purchase clears it itself. Third-party routing reads payShowState and thirdPayItem,
 * which in this class only loadPayOptions and selectChannel set. The countdown Timer is owned here
 * and cancelled by updateAmounts, clearPaymentState and release.
 */
package app.purchase

import android.app.Activity
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.viewModelScope
import app.constants.PopupTrigger
import app.constants.PopupPosition
import app.net.ApiClient
import app.pay.PayChannel
import app.payment.GooglePayManager
import app.payment.OrderPayment
import app.payment.StripePayUtil
import app.res.StringResources
import app.ui.widget.ToastUtil
import app.unlock2.PayCancelEvent
import app.unlock2.PayErrorEvent
import app.unlock2.PurchaseResult
import bellerio.BonusRewardDialogObject
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResult
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.order.request.VerifyOrderDTORequest
import com.eldetor.sv.newimage.models.series.response.UnlockModel
import com.eldetor.sv.newimage.models.t.TPShowDTO
import com.eldetor.sv.newimage.models.t.order.TPGoodsItemDetail
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO
import com.eldetor.sv.newimage.models.user.param.UserGroupParam
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

/**
 * 播放页付费弹窗逻辑：锁定剧集时展示金币包、通行证与会员，按所选渠道下单，支付成功后刷新钱包并继续播放。
 */
class PaymentLogic(visible: Boolean = false) : BaseLogic() {

    /**
     * payState and currentChannel() return this same object, and nothing here replaces it, so
     * callers can keep a reference across openings of the sheet.
     */
    val state = PurchaseState(visible)
    val payState get() = state

    private var mActivity: VideoListPlayerActivity? = null
    val activity: VideoListPlayerActivity? get() = mActivity

    /**
     * Set from outside. While it is null, onPaySuccess ignores Google Play results and
     * queryGoogleDetails returns null, so the goods keep the server's prices.
     */
    var googleRepository: GooglePayManager? = null
    val repository: GooglePayManager? get() = googleRepository

    fun setActivity(activity: VideoListPlayerActivity) {
        mActivity = activity
        state.activity = activity
        state.context = activity
    }

    fun getCurrentActivity(): VideoListPlayerActivity? = mActivity

    fun currentChannel() = state

    /** A locked episode without enough coins: the sheet opens and loads goods and wallet. */
    fun openPaywall(model: UnlockModel, activity: Activity, scene: ChargeScene) {
        (activity as? VideoListPlayerActivity)?.let { setActivity(it) }
        // The previous selection is cleared so that a pay tap cannot act on goods from an earlier
        // opening. loadingState stays on until reloadGoods clears it on failure or through the
        // callback it hands to loadGoods.
        state.unlockState.value = model
        state.chargeScene = scene
        state.selectedGoods.value = null
        state.visibleState.value = true
        state.loadingState.value = true
        // Both calls run in order in one coroutine. reloadGoods catches its own exceptions, so the
        // wallet refresh still runs when the goods request fails.
        launchSafe {
            reloadGoods()
            refreshUserWallet()
        }
    }

    /** The server's user group picks the sheet layout: group B gets the type-two layout. */
    suspend fun loadUserGroup() {
        try {
            val response = ApiClient.apiService.submitUserGroup(UserGroupParam(deviceSys = "1", dictTopic = "paywall"))
            // For example, data "groupB" gives pageIndex 1, while "groupA" or null gives 0. A
            // non-200 code or a thrown request leaves pageIndex as it was.
            if (response.code == 200) state.pageIndex.intValue = if (response.data?.endsWith("B") == true) 1 else 0
        } catch (e: Exception) {
            Log.e(TAG, "user group failed", e)
        }
    }

    fun refreshWalletInfo() {
        launchSafe { refreshUserWallet() }
    }

    suspend fun refreshUserWallet() {
        // Not wrapped in try, so a failing request propagates to the caller. A non-200 code or
        // null data keeps the old wallet.
        val response = ApiClient.apiService.getWallet()
        if (response.code == 200) response.data?.let { state.walletState.value = it }
    }

    /** The day's bonus balance, credited after a purchase (e.g. a pass's daily coins). */
    suspend fun refreshOrderState() {
        val balance = ApiClient.apiService.loginGetBalance().data
        // The bonus dialog needs both isPopUp true and an activity. A missing bonusNum is shown as
        // 0.
        if (balance?.isPopUp == true) activity?.let { BonusRewardDialogObject().show(it, balance.bonusNum ?: 0) }
    }

    fun refreshAfterPay() {
        launchSafe {
            refreshOrderState()
            refreshUserWallet()
        }
    }

    fun payForOneTime(oneTime: OneTime) {
        pay(oneTime, oneTime.id?.toInt() ?: 0) { inAppPurchase(oneTime, scene()) }
    }

    fun payForPass(passInfo: PassInfo) {
        pay(passInfo, passInfo.id) { subsPurchase(passInfo, scene()) }
    }

    /**
     * Scene and VIP are stored before routing, so scene() in the later purchase and report calls
     * returns this scene.
     */
    fun payForVip(vipInfo: VipInfo, scene: ChargeScene = scene()) {
        state.chargeScene = scene
        state.selectedVip.value = vipInfo
        pay(vipInfo, vipInfo.id) { VipPurchaseHandler(vipInfo, scene, this@PaymentLogic)() }
    }

    private fun scene() = state.chargeScene ?: ChargeScene.PURE_PAYMENT

    /**
     * Google Play when that channel is chosen or no third-party payment is shown; the step paywall
     * first lists the goods' channels in the bottom sheet; otherwise the chosen web channel.
     */
    private fun pay(item: Any, goodsId: Int, googlePay: suspend () -> Unit) {
        state.selectedGoods.value = item
        val tpShow = state.payShowState.value
        // The first matching branch wins. With payChannel GOOGLE_PAY, the item goes to Google Play
        // even when allowFBPay is true. With third-party payment shown and allowFBPay set, the
        // goods' channel list loads and the confirm sheet opens, and the user's choice arrives in
        // onPayMethodSelected. Otherwise the stored thirdPayItem is paid on the web.
        when {
            state.payChannel.value == PayChannel.GOOGLE_PAY || !tpShow.isShow -> launchPurchase(googlePay)
            tpShow.allowFBPay -> launchSafe {
                state.payChannelLogic.load(goodsId, 0, state.countryCode)
                state.confirmState.value = true
            }
            else -> payThirdParty(state.thirdPayItem)
        }
    }

    /** One purchase at a time; the order creation shows the sheet's loading view. */
    private fun launchPurchase(block: suspend () -> Unit) {
        // A second tap while payingState is on is ignored. payingState is released in finally
        // either way, but loadingState only on an exception. After a normal return, the result
        // callbacks take the loading view down.
        if (state.payingState.value) return
        state.payingState.value = true
        state.loadingState.value = true
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                Log.e(TAG, "purchase failed", e)
                state.loadingState.value = false
            } finally {
                state.payingState.value = false
            }
        }
    }

    override fun onRequestFailed() {
        state.loadingState.value = false
    }

    /** Web checkout: tpPlatform 1 is an Antom order, any other platform an ST order. */
    private fun payThirdParty(item: ThirdPayShowItemVO?, channel: PayChannel? = item?.payChannel) {
        // Without an activity nothing starts, although pay has already stored selectedGoods.
        val act = activity ?: return
        val selected = state.selectedGoods.value
        launchPurchase {
            // selectedGoods is cast to each of the three goods types, so only the matching
            // argument is non-null. The Antom path falls back to VISA when no channel is given.
            // The other path passes pType -1 when item is null.
            if (item?.tpPlatform == 1) {
                OrderPayment.startPayment(
                    act, selected as? OneTime, selected as? VipInfo, selected as? PassInfo,
                    channel ?: PayChannel.VISA, scene(), state.countryCode, state.payShowState.value, item.pType
                ) { content -> launchSafe { PaySuccessHandler(content, this@PaymentLogic)() } }
            } else {
                StripePayUtil.startPurchase(
                    act, selected as? OneTime, selected as? VipInfo, selected as? PassInfo,
                    item?.pType ?: -1, state.payShowState.value, channel, scene(), state.countryCode
                ) { id -> launchSafe { GoodsPaySuccessHandler(this@PaymentLogic, id)() } }
            }
            // Reached once the start call returns without throwing. The success callbacks are
            // launched separately through launchSafe, outside this block's payingState guard.
            state.loadingState.value = false
        }
    }

    /** The channel bar; report is false for the default channel chosen on load. */
    fun selectChannel(channel: PayChannel, item: ThirdPayShowItemVO, report: Boolean) {
        // updatePaymentMethod runs right away, so the shown goods switch along with the channel.
        // The report's playId comes from the activity's intent and is null without one.
        state.payChannel.value = channel
        state.thirdPayItem = item
        updatePaymentMethod()
        if (report) {
            EventParam.paymentMethodClick(
                activity?.intent?.getStringExtra("playId"), state.unlockState.value.seriesId, null,
                state.payShowState.value.paywallType, scene().toString(), null, item.pType
            ).reportEvent()
        }
    }

    fun startPayment(payChannel: PayChannel, pendingPayItem: ThirdPayShowItemVO) {
        // Only selects and reports the channel; no purchase is launched here.
        selectChannel(payChannel, pendingPayItem, true)
    }

    /** A row of the pay-channel sheet: pType 0 buys through Google Play, others on the web. */
    fun onPayMethodSelected(detail: TPGoodsItemDetail) {
        // The confirm sheet closes first. For pType 0, a selectedGoods that is none of the three
        // goods types, such as null, starts nothing. Any other pType builds a ThirdPayShowItemVO
        // from the detail and pays with the detail's own channel.
        state.confirmState.value = false
        state.goodsDetail = detail
        if (detail.pType == 0) {
            when (val item = state.selectedGoods.value) {
                is OneTime -> launchPurchase { inAppPurchase(item, scene()) }
                is PassInfo -> launchPurchase { subsPurchase(item, scene()) }
                is VipInfo -> launchPurchase { VipPurchaseHandler(item, scene(), this@PaymentLogic)() }
            }
        } else {
            payThirdParty(ThirdPayShowItemVO(detail.pType, detail.tpPlatform, detail.isDefault, detail.order), detail.getPayChannel())
        }
    }

    /** Google Play's answer: consumed or acknowledged and verified by the server, then credited. */
    fun onPaySuccess(result: PurchaseResult) {
        val repo = repository ?: return
        launchSafe {
            // A pending purchase is handled like a cancel: both flags clear and the cancel-order
            // popup is queried.
            if (result.isPending()) {
                onPaymentCancelled(PayCancelEvent(state.orderInfo.orderId?.toString()))
                return@launchSafe
            }
            // Consume and acknowledge are both called for every purchase. Paid means a 200 verify
            // plus either billing call returning OK. For example, consume failing with acknowledge
            // OK still counts. A paid result without an orderId in state clears the loading view
            // like a failure.
            val consume = repo.consumePurchase(result)
            val ack = repo.acknowledgePurchase(result)
            val verify = ApiClient.apiService.verifyAndroidOrder(
                VerifyOrderDTORequest(
                    state.orderInfo.orderId, result.purchase.products.firstOrNull(),
                    result.purchase.purchaseToken, state.chargeScene?.name
                )
            )
            val paid = verify.code == 200 && (consume.billingResult.responseCode == BillingClient.BillingResponseCode.OK ||
                    ack.responseCode == BillingClient.BillingResponseCode.OK)
            val orderId = state.orderInfo.orderId?.toInt()
            if (paid && orderId != null) {
                ToastUtil.show(state.context, StringResources.pay_success)
                GoodsPaySuccessHandler(this@PaymentLogic, orderId)()
            } else {
                state.loadingState.value = false
            }
        }
    }

    fun onPaymentCancelled(event: PayCancelEvent) {
        // Both flags clear before the activity check, so the sheet unlocks even without an
        // activity.
        state.loadingState.value = false
        state.payingState.value = false
        val act = activity ?: return
        launchSafe { act.playerManager.queryAndShowPopup(PopupPosition.PLAYER, PopupTrigger.CANCEL_ORDER, act) }
    }

    fun onPaymentDismissed(event: PayErrorEvent) {
        state.loadingState.value = false
        state.payingState.value = false
        // Unlike a cancel, the selection is also cleared and no popup is queried.
        state.selectedGoods.value = null
    }

    fun onOrderFailed() {
        showSubscribedToast()
    }

    fun showSubscribedToast() {
        ToastUtil.show(state.context, StringResources.already_purchased)
    }

    fun dismissPaymentDialog() {
        state.visibleState.value = false
    }

    /** Closing the sheet also asks the player for the close-panel popups and the weekly VIP coupon. */
    fun closePaymentPanel() {
        // The sheet hides first. Without an activity, the popup query and the VIP info load are
        // skipped.
        dismissPaymentDialog()
        val act = activity ?: return
        launchSafe { act.playerManager.queryAndShowPopup(PopupPosition.PLAYER, PopupTrigger.CLOSE_PAYMENT_PANEL, act) }
        app.payment.coupon.controller.loadVipInfo(state.unlockState, act)
    }

    fun clearPaymentState() {
        // Only flags, selection and the countdown are reset. Goods, wallet and the chosen channel
        // stay as loaded.
        state.visibleState.value = false
        state.selectedGoods.value = null
        state.loadingState.value = false
        state.payingState.value = false
        state.countdownTimer?.cancel()
    }

    /** The sheet's ad entry: the sheet closes and the ad unlock starts. */
    fun startAdUnlock() {
        dismissPaymentDialog()
        activity?.adController?.startUnlock()
    }

    /** Goods from the server, with Google Play prices where Play knows the products. */
    suspend fun reloadGoods() {
        try {
            val response = ApiClient.apiService.getThirdGoodsList(countryCode = state.countryCode)
            val goods = response.data
            if (response.code != 200 || goods == null) {
                state.loadingState.value = false
                return
            }
            // Coin keys are queried as INAPP, and VIP and pass keys as SUBS. A query yields null,
            // leaving those goods with server data only, when no repository is set, the key list
            // is empty or Play does not answer OK.
            queryGoogleDetails(goods.getCoinGoodKeys(), BillingClient.ProductType.INAPP)?.let { goods.setCoinProductDetails(it) }
            queryGoogleDetails(goods.getVipGoodKeys(), BillingClient.ProductType.SUBS)?.let { goods.setVipProductDetails(it) }
            queryGoogleDetails(goods.getPassGoodKeys(), BillingClient.ProductType.SUBS)?.let { goods.setPassProductDetails(it) }
            loadGoods(goods) { state.loadingState.value = false }
        } catch (e: Exception) {
            Log.e(TAG, "load goods failed", e)
            state.loadingState.value = false
        }
    }

    private suspend fun queryGoogleDetails(keys: List<String>, type: String): ProductDetailsResult? {
        val repo = repository ?: return null
        if (keys.isEmpty()) return null
        val result = repo.queryProductDetails(keys, type)
        return if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) result else null
    }

    /** Third-party payment display; when shown, its default channel and the third-party goods. */
    suspend fun loadPayOptions() {
        try {
            val response = ApiClient.apiService.showTpOrder(TPShowDTO(1, state.countryCode, 3))
            val tpShow = response.data
            if (response.code != 200 || tpShow == null) return
            state.payShowState.value = tpShow
            // When third-party payment is hidden, the channel is forced to GOOGLE_PAY. Otherwise
            // the first isDefault entry is selected without a report, and third-party goods are
            // fetched with the resulting channel's payMethod. With no default entry, payChannel
            // keeps its previous value. A non-200 answer keeps the old extraGoodsList.
            if (!tpShow.isShow) {
                state.payChannel.value = PayChannel.GOOGLE_PAY
            } else {
                tpShow.pmList?.firstOrNull { it.isDefault }?.let { selectChannel(it.payChannel, it, false) }
                val third = ApiClient.apiService.getThirdGoodsList(
                    payMethod = state.payChannel.value.payMethod, thirdPayment = true, countryCode = state.countryCode
                )
                if (third.code == 200) state.extraGoodsList = third.data
            }
            updatePaymentMethod()
        } catch (e: Exception) {
            Log.e(TAG, "load tpShow failed", e)
        }
    }

    /** The goods shown follow the chosen channel. */
    fun updatePaymentMethod() {
        // For example, channel VISA with no balanceGoods loaded shows googlePayGoods.
        state.goodsState.value =
            if (state.payChannel.value == PayChannel.GOOGLE_PAY) state.googlePayGoods
            else state.balanceGoods ?: state.googlePayGoods
    }

    /** Restarts the countdown marks of the shown VIP plans and passes. */
    fun updateAmounts() {
        // The old timer is cancelled so that two timers never decrement the same states. Only
        // items with remainTime above 0 at this call are collected. The timer ticks every second
        // after a one-second delay, and each state stops at 0. For example, with a VIP at 5 and a
        // pass at 0, only the VIP's state counts from 5 to 0.
        state.countdownTimer?.cancel()
        val goods = state.goodsState.value
        val remain: List<MutableIntState> = (goods?.vipInfos?.filter { it.remainTime > 0 }?.map { it.remainTimeState } ?: emptyList()) +
                (goods?.passInfos?.filter { it.remainTime > 0 }?.map { it.remainTimeState } ?: emptyList())
        state.countdownTimer = if (remain.isEmpty()) null else Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    remain.forEach { if (it.intValue > 0) it.intValue -= 1 }
                }
            }, 1000, 1000)
        }
    }

    fun updateTitles() {
        state.pageTitle = state.unlockState.value.seriesPrice.toString()
    }

    fun refreshPayState() {
        // Clears the flags only; unlike onPaymentDismissed, it keeps the selection.
        state.payingState.value = false
        state.loadingState.value = false
    }

    override fun release() {
        state.countdownTimer?.cancel()
    }

    companion object {
        private const val TAG = "PaymentLogic"
    }
}

fun getPaymentViewModel() = paymentViewModel
