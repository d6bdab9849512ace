/*
 * Runs the purchase flow of a paywall popup. On construction it loads the product's store price,
 * fetches the pay channels for the user's country and starts a one-second countdown that closes
 * the popup at zero. onPayClick routes a purchase to Google Play, to a third-party platform or to
 * another channel, each guarded by the shared isSubmitting flag in CouponDialogState. The
 * non-Google paths confirm the order with the server inside a result callback, then report events
 * and dismiss. A Google Play purchase finishes later through onPaySuccess, which settles it with
 * billing and the server before dismissing.
 */
package app.coupon

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.WindowManager
import androidx.lifecycle.viewModelScope
import app.util.AnalyticsTracker
import app.net.ApiClient
import app.payment.OrderPayment
import app.pay.PayChannel
import app.payment.StripePayUtil
import app.res.StringResources
import app.ui.widget.ToastUtil
import app.unlock2.PurchaseResult
import com.android.billingclient.api.BillingClient
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.order.request.CreateAndroidOrderRequest
import com.eldetor.sv.newimage.models.order.request.VerifyOrderDTORequest
import com.eldetor.sv.newimage.models.popup.popupsObject.DialogData
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.models.t.TPShowDTO
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * 弹窗支付逻辑：加载商品价格、支付渠道、倒计时，并按所选渠道下单
 */
class CouponDialogHandler(
    data: PopupData?,
    popupDialog: VipPopup?,
    context: Context,
    popupQuery: PopupQueryDTO?,
    activity: Activity,
) : BaseLogic() {

    /**
     * Holds all mutable dialog state, including popup data, country code, timer, submit flag and
     * selected channel, so the UI and this handler read the same values.
     */
    val data = CouponDialogState(data,popupDialog,context,popupQuery)

    //是否已关闭
    @Volatile
    private var dismissed = false

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so data and
     * dismissed already hold values when setup reads data.countryCode here.
     */
    init {
        setup()
    }

    private fun setup() {
        // With no country code yet, pay channels cannot be requested. onCountryCodeReceived loads
        // them when it arrives; price and countdown start at once because they do not need it.
        if (data.countryCode.isEmpty()) {
            // The string the billing config callback delivers becomes the country code, and only
            // then are pay channels requested, so the channel list fills in after price and
            // countdown have started.
            data.googlePayManager.getBillingConfig {
                onCountryCodeReceived(it)
            }
            loadGoodsPrice()
            startCountdownTimer()
            return
        }
        // With a country code already present, all three loads start at once; none waits for
        // another, and each launches its own coroutine or timer.
        loadThirdPayChannels()
        loadGoodsPrice()
        startCountdownTimer()
    }

    override fun release() {}

    /**
     * Overwrites the stored code and requests channels again; if it is called twice, two requests
     * run and whichever response lands last decides tpShow and the default selection.
     */
    fun onCountryCodeReceived(countryCode: String) {
        data.countryCode = countryCode
        loadThirdPayChannels()
    }

    fun dismiss(hideEvent:Boolean = false) {
        // dismiss can be reached from the countdown, from each payment callback and from the
        // finally block of onPaySuccess; this flag lets only the first call act, and @Volatile
        // makes the write visible to calls from other threads.
        if(dismissed)return
        dismissed = true
        // The timer is cancelled and cleared first so no later tick can schedule another dismiss.
        data.timer?.cancel()
        data.timer = null
        val pd = data.popupData
        val sid = data.sourceId
        // The close event is reported only when hideEvent is true; it defaults to false, so
        // dismissals after a payment or at the end of the countdown report nothing.
        if (pd != null && sid != null && hideEvent) {
            EventParam.popupClose(pd, sid).reportEvent()
        }
        data.dialogVisible.value = false
        // Dismissing a dialog whose window is already gone can throw these exceptions; they are
        // swallowed, and the finally block still delivers onDismiss(null) to the popup either way.
        data.popupDialog?.dialog?.let { dlg ->
            try {
                if (dlg.isShowing) dlg.dismiss()
            } catch (_: IllegalArgumentException) {
            } catch (_: WindowManager.BadTokenException) {
            } finally {
                data.popupDialog?.onDismiss(null)
            }
        }
    }

    /**
     * Records the tapped item and reports the click on every tap, even when the same channel is
     * tapped again; only the channel state itself is left unchanged on a repeat.
     */
    fun selectChannel(channel: PayChannel, thirdPayShowItemVO: ThirdPayShowItemVO, activity: Activity?) {
        // The item is stored before the equality check below, so picking a different item that
        // maps to the same PayChannel still replaces selectedThirdPay.
        data.selectedThirdPay = thirdPayShowItemVO

        val pd = data.popupData
        val popupName = pd?.popupName ?: ""
        val popupId = pd?.popupRuleId
        var shortPlayId: String? = null
        var episodeIndex: Long? = null
        if (activity is VideoListPlayerActivity) {
            shortPlayId = activity.playerManager.playState.shortPlayId
            val record = activity.playerManager.playState.currentRecord
            episodeIndex = record?.id
        }
        EventParam.paymentMethodClick(shortPlayId, episodeIndex, popupId, "aggregation_paywall", popupName, payMethod = thirdPayShowItemVO.pType).reportEvent()

        if (channel == data.selectedChannel.value) return
        data.selectedChannel.value = channel
    }

    /**
     * Branch order matters: GOOGLE_PAY wins even if the stored item has tpPlatform 1, and a null
     * selectedThirdPay compares unequal to 1 and falls through to payWithOtherChannel.
     */
    fun onPayClick(currentDialog: DialogData, activity: Activity?) {
        when {

            data.selectedChannel.value == PayChannel.GOOGLE_PAY -> {
                payWithGooglePlay(currentDialog,activity)
            }
            data.selectedThirdPay?.tpPlatform == 1 -> {
                payWithThirdParty(currentDialog,activity)
            }
            else -> {
                payWithOtherChannel(currentDialog,activity)
            }
        }

        // The popup click is reported after dispatch whether or not the chosen pay method returned
        // early because a submission was already running.
        val pd = data.popupData
        val sid = data.sourceId
        if (pd != null && sid != null) {
            EventParam.popupClick(pd, sid).reportEvent()
        }
    }

    /**
     * 执行支付（调起第三方支付界面）
     */
    private fun payWithThirdParty(dialog: DialogData,activity: Activity?) {
        // isSubmitting blocks a second tap from starting a parallel order; every exit path of this
        // coroutine clears it again in finally.
        if (data.isSubmitting.value) return
        data.isSubmitting.value = true

        data. currentDialog = dialog
        // The finally block runs once startDialogPayment returns or throws. The result callback
        // launches its own coroutine, so server checks and dismissal happen outside this try and
        // its flag handling.
        viewModelScope.launch {
            try {
                OrderPayment.startDialogPayment(
                    activity = activity,
                    currentDialog = dialog,
                    popupData = data.popupData,
                    selectChannel = data.selectedChannel.value,
                    countryCode = data.countryCode,
                    pType = data.selectedThirdPay?.pType ?: -1,
                    tpShow = data.tpShow.value) { content ->
                    viewModelScope.launch {

                        // A non-200 pay result ends the callback silently, leaving the popup open
                        // with no message.
                        val payResult = ApiClient.apiService.getPayResult(content.orderId)
                        if (payResult.code != 200) return@launch

                        val orderDetail = ApiClient
                            .apiService
                            .getOrderDetail(content.orderId.toLong())

                        if(orderDetail.code!= 200 || orderDetail.data == null) {
                            return@launch
                        }

                        var shortPlayId: String? = null
                        var episodeIndex: Long? = null


                        if (activity is VideoListPlayerActivity) {
                            shortPlayId = activity.playerManager.playState.shortPlayId
                            val record = activity.playerManager.playState.currentRecord
                            episodeIndex = record?.id
                        }

                        // Goods id and price come from content.goodsVO here, while
                        // payWithOtherChannel takes them from the order detail; the currency is
                        // always reported as "$".
                        EventParam.paySuccess(
                            content.orderId.toString(),
                            content.goodsVO.id,
                            "$",
                            content.goodsVO.goodsPrice.toString(),
                            shortPlayId, episodeIndex,
                            "", "topup_show",
                            data.popupData?.popupName ?: "",
                            orderDetail.data.payMethod,
                            orderDetail.data.paymentPlatformName,
                            "aggregation_paywall",
                            data.tpShow.value.isThirdParty, data.popupData?.popupRuleId,
                            data.tpShow.value.availablePayment
                        ).reportEvent()

                        // If currentDialog or activity is null, the callback returns here, before
                        // the player refresh and dismiss below, so the popup stays open.
                        data.currentDialog?:return@launch
                        AnalyticsTracker.get(activity?:return@launch).trackPaymentSuccess(
                            content.orderId.toString(),
                            data.currentDialog!!.goodsPrice,
                            true
                        )


                        // In the video player, pay state is refreshed and the player told of
                        // completion before the popup closes.
                        if(activity is VideoListPlayerActivity){
                            activity.payViewModel.refreshAfterPay()
                            activity.playerManager.onPayCompleted()
                        }
                        dismiss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                data.isSubmitting.value = false
            }
        }
    }

    /**
     * 执行支付（调起第三方支付界面）
     */
    private fun payWithOtherChannel(dialog: DialogData,activity: Activity?) {
        // Same guard and flow as payWithThirdParty, but a StripePayUtil purchase hands back only
        // an order id.
        if (data.isSubmitting.value) return
        data.isSubmitting.value = true

        data.currentDialog = dialog
        viewModelScope.launch {
            try {
                StripePayUtil.startDialogPurchase(
                    activity = activity,
                    data = dialog,
                    popupData = data.popupData,
                    payChannel = data.selectedChannel.value,
                    countryCode = data.countryCode,
                    pType = data.selectedThirdPay?.pType ?: -1,
                    tpShow = data.tpShow.value,
                ) { orderId ->
                    viewModelScope.launch {
                        val payResult = ApiClient.apiService.getPayResult(orderId)
                        if (payResult.code != 200) {
                            // Unlike the third-party path, a failed pay result shows the server
                            // message as a toast, provided an activity is present.
                            ToastUtil.show(activity?:return@launch,payResult.message)
                            return@launch
                        }

                        val orderDetail = ApiClient
                            .apiService
                            .getOrderDetail(orderId.toLong())

                        if(orderDetail.code!= 200 || orderDetail.data == null) {
                            return@launch
                        }

                        var shortPlayId: String? = null
                        var episodeIndex: Long? = null


                        if (activity is VideoListPlayerActivity) {
                            shortPlayId = activity.playerManager.playState.shortPlayId
                            val record = activity.playerManager.playState.currentRecord
                            episodeIndex = record?.id
                        }

                        // Goods id and price are read from the server's order detail, because this
                        // callback receives only the order id.
                        EventParam.paySuccess(
                            orderId.toString(),
                            orderDetail.data.goodsId,
                            "$",
                            orderDetail.data.goodsPrice.toString(),
                            shortPlayId, episodeIndex,
                            "", "topup_show",
                            data.popupData?.popupName ?: "",
                            orderDetail.data.payMethod,
                            orderDetail.data.paymentPlatformName,
                            "aggregation_paywall",
                            data.tpShow.value.isThirdParty, data.popupData?.popupRuleId,
                            data.tpShow.value.availablePayment
                        ).reportEvent()

                        data.currentDialog?:return@launch
                        AnalyticsTracker.get(activity?:return@launch).trackPaymentSuccess(
                            orderId.toString(),
                            data.currentDialog!!.goodsPrice,
                            true
                        )


                        if(activity is VideoListPlayerActivity){
                            activity.payViewModel.refreshAfterPay()
                            activity.playerManager.onPayCompleted()
                        }
                        dismiss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                data.isSubmitting.value = false
            }
        }
    }

    /** ---------------- Google Pay ---------------- **/

    fun payWithGooglePlay(dialog: DialogData, activity: Activity?) {
        // If popupData or its param is null, the coroutine returns at once and isSubmitting stays
        // true.
        if (data.isSubmitting.value) return
        data.isSubmitting.value = true

        data.currentDialog = dialog
        viewModelScope.launch {
            val popupData = data.popupData ?: return@launch
            val param = popupData.param ?: return@launch
            // Picks the store product: discount 0 uses goodsKey, any other value (for example 20)
            // uses discountGoodsKey. loadGoodsPrice applies the same rule, so the shown price
            // belongs to the product being ordered.
            val goodsKey = if (param.discount == 0L) param.goodsKey else param.discountGoodsKey
            // 创建订单
            val request = CreateAndroidOrderRequest(
                countryCode = data.countryCode,
                goodsId = dialog.goodsId,
                goodsKey = goodsKey,
                goodsType = dialog.goodsType,
                vipExpireTime = dialog.vipExpireTime,
                scene = popupData.popupName.toString(),
                hasTp = data.tpShow.value.isThirdParty,
                pLinkType = data.tpShow.value.pLinkType,
                payConfig = data.tpShow.value.availablePayment.toString(),
                popupId = popupData.popupId,
                popupRuleId = popupData.popupRuleId
            )


            // Any non-200 code or empty data is presented to the user as "already subscribed",
            // whatever the server's actual reason.
            val httpResult = ApiClient.apiService.createAndroidOrder(request)

            if (httpResult.code != 200 || httpResult.data == null) {
                notifyAlreadySubscribed(activity)
                data.isSubmitting.value = false
                return@launch
            }

            val orderInfo = httpResult.data
            // orderInfo is stored because onPaySuccess later reads its orderId to verify the
            // purchase; the chosen goodsKey is written into it before it is passed to
            // queryOrderProduct.
            data.orderInfo = orderInfo
            orderInfo.goodsKey = goodsKey
            if (activity != null) {
                AnalyticsTracker.get(activity).trackPayment(dialog.goodsPrice, orderInfo.orderId?.toString() ?: "")
            }

            Objects.toString(orderInfo)

            // Launching a billing flow needs an Activity, so without one the order is dropped
            // after creation and the flag cleared.
            if (activity == null) {
                notifyAlreadySubscribed(activity)
                data.isSubmitting.value = false
                return@launch
            }

            // The product is queried as a subscription, matching the "subs" type used in
            // loadGoodsPrice.
            val pdr = data.googlePayManager.queryOrderProduct(
                orderInfo,
                BillingClient.ProductType.SUBS
            )
            if (pdr == null) {
                data.isSubmitting.value = false
                return@launch
            }
            // Only the first returned product is used; an empty or null list ends the coroutine.
            val productDetailsList = pdr.productDetailsList
            val pd = if (!productDetailsList.isNullOrEmpty())
                productDetailsList.firstOrNull()
            else null
            pd ?: return@launch
            // The flag is cleared right after the flow launches, not when it completes;
            // onPaySuccess returns early while isSubmitting is true, so this reset lets the
            // billing result be handled.
            data.googlePayManager.launchPurchaseFlow(pd, activity)
            data.isSubmitting.value = false
        }
    }

    fun notifyAlreadySubscribed(activity: Activity?) {
        // The toast is posted to the UI thread because callers reach this from a coroutine.
        activity?.runOnUiThread {
            ToastUtil.show(activity, "You are already subscribed, and cannot subscribe again")
        }
    }


    fun onPaySuccess(pr: PurchaseResult, activity: Activity?) {
        // Returns without action when a submission is in progress or no activity is given;
        // otherwise it claims the flag for the whole verification.
        if ( data.isSubmitting.value || activity == null) return
        data.isSubmitting.value = true

        viewModelScope.launch {
            try {
                // A pending purchase returns here, but the finally block below still dismisses the
                // popup and clears the flag.
                if (pr.pending) return@launch

                val orderId = data.orderInfo.orderId
                val product = pr.purchase.products.firstOrNull()
                val verifyParam = VerifyOrderDTORequest(
                    orderId,
                    product,
                    pr.purchase.purchaseToken,
                    data.popupData?.getSceneName()
                )
                // Consume and acknowledge are both attempted, and success needs a 200 from the
                // server plus OK from either of them; with a server 200, a failed consume and an
                // OK acknowledge still count as success.
                val consumeRes = data.googlePayManager.consumePurchase(pr)
                val ackRes = data.googlePayManager.acknowledgePurchase(pr)
                val httpResult = ApiClient.apiService.verifyAndroidOrder(verifyParam)
                if (httpResult.code == 200 && (consumeRes.billingResult.responseCode == BillingClient.BillingResponseCode.OK || ackRes.responseCode == BillingClient.BillingResponseCode.OK)) {
                    ToastUtil.show(activity.baseContext, StringResources.pay_success)
                    // Without loaded product details the event is skipped; the return lands in
                    // finally, so the popup still closes.
                    val prodDetail = data.dialogData.value.detail ?: return@launch
                    val goodsId = data.currentDialog?.goodsId
                    // 尝试从 oneTimePurchaseOfferDetails 中取价格与货币
                    val currencyCode = prodDetail.oneTimePurchaseOfferDetails?.priceCurrencyCode?.takeIf { it.isNotEmpty() }
                        ?: prodDetail.subscriptionOfferDetails
                            ?.firstOrNull()?.pricingPhases?.pricingPhaseList
                            ?.firstOrNull()?.priceCurrencyCode

                    val formattedPrice = prodDetail.oneTimePurchaseOfferDetails?.formattedPrice?.takeIf { it.isNotEmpty() }
                        ?: prodDetail.subscriptionOfferDetails
                            ?.firstOrNull()?.pricingPhases?.pricingPhaseList
                            ?.firstOrNull()?.formattedPrice

                    var shortPlayId: String? = null
                    var episodeIndex: Long? = null

                    if (activity is VideoListPlayerActivity) {
                        shortPlayId = activity.playerManager.playState.shortPlayId
                        val record = activity.playerManager.playState.currentRecord
                        episodeIndex = record?.id
                    }

                    // A null order id is looked up as 0L; a failed lookup ends the coroutine
                    // before the event, and finally still dismisses.
                    val rep = ApiClient
                        .apiService
                        .getOrderDetail((orderId?.toLong() ?: 0L))
                    if(rep.code != 200 || rep.data == null) return@launch

                    EventParam.paySuccess(
                        orderId.toString(),
                        goodsId,
                        currencyCode ?: "",
                        formattedPrice ?: "",
                        shortPlayId, episodeIndex,
                        "", "topup_show",
                        data.popupData?.popupName ?: "",
                        rep.data.payMethod,
                        rep.data.paymentPlatformName,
                        "aggregation_paywall",
                        data.tpShow.value.isThirdParty, data.popupData?.popupRuleId,
                        data.tpShow.value.availablePayment
                    ).reportEvent()
                }
                // The player refresh and success tracking below run whether or not verification
                // succeeded, after a 300 ms pause.
                delay(300)
                if (activity is VideoListPlayerActivity) {
                    activity.payViewModel.refreshAfterPay()
                    activity.playerManager.onPayCompleted()
                }
                data.currentDialog?.let {
                    AnalyticsTracker.get(activity).trackPaymentSuccess(
                        orderId.toString(),
                        it.goodsPrice,
                        true
                    )
                }
            } catch (e: Exception) {
               Log.e("onPaySuccess","???",e)
            } finally {
                // Every outcome of onPaySuccess, including exceptions and early returns, closes
                // the popup and releases the submit flag.
                dismiss()
                data.isSubmitting.value = false
            }
        }
    }



    private fun startCountdownTimer() {
        // Any earlier timer is cancelled first so two timers never decrement the same counter.
        data.timer?.cancel()
        // The first tick comes after 1 s, then once per second: starting at 3 the counter reads 2,
        // 1 and 0 at 1, 2 and 3 s, and the tick at 4 s sees 0 and dismisses.
        data.timer = Timer().also { t ->
            t.schedule(object : TimerTask() {
                override fun run() {
                    if (data.countdownSeconds.longValue > 0) {
                        data.countdownSeconds.longValue = data.countdownSeconds.longValue - 1
                    } else {
                        // run() executes on the Timer thread, so dismiss is posted through
                        // viewModelScope.
                        viewModelScope.launch { dismiss() }
                        // Cancelling from inside run stops further ticks; dismiss also cancels and
                        // nulls the timer when its coroutine runs.
                        data.timer?.cancel()
                    }
                }
            }, 1000, 1000)
        }
    }


    private fun loadGoodsPrice() {
        viewModelScope.launch {
            val param = data.popupData?.param ?: return@launch
            // Uses the same discount rule as payWithGooglePlay to choose which product id to
            // price.
            val id = if (param.discount == 0L) param.goodsKey else param.discountGoodsKey
            val result = data.googlePayManager.queryProductDetails(listOf(id), "subs")
            // Only a product whose id matches exactly is applied; the loop stops at the first
            // match, and a null list changes nothing.
            for (i in result.productDetailsList ?: emptyList()) {
                if (id == i.productId) {
                    this@CouponDialogHandler.data.dialogData.value.setProductDetail(i)
                    refreshPriceFields()
                    break
                }
            }
        }
    }

    /**
     * priceValue is updated only when priceDouble is non-null, so an earlier price survives a
     * missing one; moneyCode and priceBeforeValue are always overwritten.
     */
    private fun refreshPriceFields() {
        this@CouponDialogHandler.data.dialogData.value.priceDouble?.let {
            this@CouponDialogHandler.data.priceValue.doubleValue = it
        }
        this@CouponDialogHandler.data.moneyCode.value = this@CouponDialogHandler.data.dialogData.value.moneyCode
        this@CouponDialogHandler.data.priceBeforeValue.doubleValue = this@CouponDialogHandler.data.dialogData.value.priceBeforeDouble
    }

    /** ---------------- 第三方支付 ---------------- **/

    private fun loadThirdPayChannels() {
        viewModelScope.launch {
            val req = TPShowDTO(
                channel = 1,
                countryIsoCode = data.countryCode,
                entryPoints = 3

            )
            val response = ApiClient.apiService.showTpOrder(req)
            // On a non-200 or empty response tpShow keeps its previous value and no channel is
            // preselected.
            if (response.code == 200 && response.data != null) {
                data.tpShow.value = response.data
                // There is no break, so when several items are flagged default the last one
                // decides both the selected channel and selectedThirdPay.
                data.tpShow.value.pmList?.forEach {
                    if(it.isDefault){
                        data.selectedChannel.value = it.payChannel
                        data.selectedThirdPay = it
                    }
                }

            }
        }
    }
}
