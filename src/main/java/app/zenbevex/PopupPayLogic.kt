/*
 * Drives a payment popup: it loads the buyer's country code, payment channels and a one-time
 * product's price into a shared PopupDialogState, then sends a pay click to Google billing, Antom
 * or another third-party flow. Every flow starts by setting state.loadingState, which blocks a
 * second flow until a finally block or an error path clears it. Antom and third-party payments
 * return an order id, and a poll coroutine checks that order once with the server. Google payments
 * create a server order, launch billing, and later verify the purchase in onPurchaseResult.
 * Success paths report analytics and notify a VideoListPlayerActivity, and release() reports the
 * popup close and dismisses the dialog.
 */
package app.zenbevex

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.antom.order.createOrder.OrderContent
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.order.OrderDetail
import com.eldetor.sv.newimage.models.order.OrderInfoModel
import com.eldetor.sv.newimage.models.order.request.CreateAndroidOrderRequest
import com.eldetor.sv.newimage.models.order.request.VerifyOrderDTORequest
import com.eldetor.sv.newimage.models.popup.popupsObject.DialogData
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.models.t.TPShowDTO
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import app.ui.widget.ToastUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.res.StringResources
import app.util.AnalyticsTracker
import app.pay.PayChannel
import app.payment.OrderPayment
import app.payment.StripePayUtil
import app.unlock2.PurchaseResult
import app.net.ApiClient
import app.net.BaseResponse

/**
 * Constructing an instance starts loading at once through the init block, so the context, popup
 * object, popup data and query passed in must be ready at that point.
 */
class PopupPayLogic(
    context: Context,
    dialogObject: PopupDialogObject?,
    data: PopupData?,
    requestParam: PopupQueryDTO
) : BaseLogic() {
    /**
     * Single holder of all mutable popup state; every inner coroutine class reads and writes it,
     * so values set by one flow, such as currentDialog or orderInfo, are seen by later steps.
     */
    val state = PopupDialogState(context, dialogObject, data, requestParam)

    init {
        // Runs the loads as soon as the state exists, so callers do not need to call initialize
        // themselves.
        initialize()
    }

    fun initialize() {
        // With no country code yet, the billing config callback supplies one and the channel and
        // price loads wait for it; otherwise both loads start at once in separate coroutines.
        if (state.countryCode.isEmpty()) {
            state.repository.getBillingConfig {
                onCountryCodeReceived(this, it)
            }
        } else {
            loadPaymentChannels()
            loadOneTimeDetails()
        }
    }
    fun payAntom(data: DialogData, activity: Activity?) {
        // loadingState acts as a one-at-a-time lock: a tap while any payment or verification is
        // running is dropped.
        if (state.loadingState.value) {
            return
        }
        state.loadingState.value = true
        // Stored so later steps, such as the success analytics, can read the price of the item the
        // user tapped.
        state.currentDialog = data
        // loadingState is cleared by AntomPayCoroutine's finally block once startDialogPayment
        // returns, not when the order poll finishes.
        viewModelScope.launch { AntomPayCoroutine(data, activity).run() }
    }


    fun payThirdParty(data: DialogData, activity: Activity?) {
        if (state.loadingState.value) {
            return
        }
        state.loadingState.value = true
        state.currentDialog = data
        // Same lock pattern as payAntom, but through StripePayUtil; the callback's Int is treated
        // as an order id by GoodsPollCoroutine.
        viewModelScope.launch { ThirdPayCoroutine(data, activity).run() }
    }



     private inner class AntomPayCoroutine(private val data: DialogData, private val activity: Activity?) {
        suspend fun run() {
            try {
                // The trailing lambda receives the created order and launches a separate poll
                // coroutine, so polling can still be running after loadingState is already false.
                // If no third-party item is selected, -1 is passed as the type.
                OrderPayment.startDialogPayment(
                    activity,
                    data,
                    state.payTypeState.value,
                    state.popupData?.popupName,
                    state.countryCode,
                    state.payShowState.value,
                    state.popupData,
                    state.thirdPayItem?.pType ?: -1
                ) { orderContent ->
                    orderPoll(orderContent, activity)
                }
            } catch (e: Exception) {
                // Failures are printed and swallowed; the finally block still unlocks loadingState
                // so the user can retry.
                e.printStackTrace()
            } finally {
                state.loadingState.value = false
            }

        }

        private fun orderPoll(orderContent: OrderContent, activity: Activity?) {
            viewModelScope.launch {
                OrderPollCoroutine(orderContent, activity).run()
            }
        }
    }

    private inner class ThirdPayCoroutine(private val data: DialogData, private val activity: Activity?) {
        suspend fun run() {
            try {
                // Takes the same arguments as the Antom flow; only the payment helper and the
                // callback's value type differ.
                StripePayUtil.startDialogPurchase(activity, data, state.payTypeState.value, state.popupData?.popupName, state.countryCode, state.payShowState.value, state.popupData, state.thirdPayItem?.pType ?: -1) { i ->
                    goodsPoll(i, activity)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                state.loadingState.value = false
            }



        }
        private fun goodsPoll(i: Int, activity: Activity?) {
            viewModelScope.launch { GoodsPollCoroutine(i, activity).run() }
        }
    }


    /**
     * Stores the country code first because LoadPaymentChannelsCoroutine reads it when building
     * its request.
     */
    private fun onCountryCodeReceived(logic: PopupPayLogic, countryCode: String) {
        logic.state.countryCode = countryCode
        logic.loadOneTimeDetails()
        logic.loadPaymentChannels()
    }

    /**
     * Makes one pay-result request for the order rather than a repeated loop; only a 200 result
     * fetches the order detail and reports success.
     */
    private inner class OrderPollCoroutine(private val content: OrderContent, private val activity: Activity?) {
        suspend fun run() {
            try {
                val resp = ApiClient.apiService.getPayResult(content.orderId)
                if (resp.code == 200) {
                    reportSuccess(ApiClient.apiService.getOrderDetail(content.orderId.toLong()))
                }
            } finally {
                // Runs whether the result request succeeds, returns a non-200 code or throws, so
                // the popup is dismissed after every poll.
                release()
            }
        }
        // The payment result is reported after the order detail is fetched.
        private suspend fun reportSuccess(it: BaseResponse<*>) {
            // Only a 200 response with data is reported. The analytics event is sent even when the
            // activity or currentDialog is missing, but in that case the player callback and the
            // purchase log are skipped.
            if (it.code == 200) {
                if (it.data != null) {
                    val orderDetail = it.data as OrderDetail
                    reportEvent(orderDetail)

                    if (state.currentDialog == null || activity == null) {
                        return
                    }

                    // Short pause after the event report and before the player is notified.
                    delay(300)

                    if (activity is VideoListPlayerActivity) {
                        activity.playerManager.onPayCompleted()
                    }
                    // The cast relies on the null check above. The logged price is the tapped
                    // item's price, while the event above uses the price from the created order.
                    AnalyticsTracker.getInstance(activity).logPurchase(
                        content.orderId.toString(),
                        (state.currentDialog as DialogData).goodsPrice,
                        false
                    )
                }
            }
        }

        private fun reportEvent(orderDetail: OrderDetail) {
            // Series and episode ids come from the player only when the activity is a
            // VideoListPlayerActivity; any other activity, or null, reports both as null.
            val seriesId =
                if (activity is VideoListPlayerActivity) activity.playerManager.playState.shortPlayId else null
            val episodeId =
                if (activity is VideoListPlayerActivity) activity.playerManager.playState.currentRecord?.id else null
            // Goods id and price come from the order content returned at creation, with a fixed
            // "$" currency label.
            EventParam.paySuccess(
                content.orderId.toString(),
                content.goodsVO.id,
                "$",
                content.goodsVO.goodsPrice.toString(),
                seriesId,
                episodeId,
                "",
                "topup_show",
                state.popupData?.popupName ?: "",
                orderDetail.payMethod,
                orderDetail.paymentPlatformName,
                "aggregation_paywall",
                state.payShowState.value.isThirdParty,
                state.popupData?.popupRuleId,
                state.payShowState.value.availablePayment
            )
                .reportEvent()
        }

    }

    /**
     * Performs the same single check as OrderPollCoroutine, but starts from a bare order id, so
     * the goods data for the event comes from the fetched order detail.
     */
    private inner class GoodsPollCoroutine(private val orderId: Int, private val activity: Activity?) {
        suspend fun run() {
            try {
                val resp = ApiClient.apiService.getPayResult(orderId)
                if (resp.code == 200) {
                    reportSuccess(ApiClient.apiService.getOrderDetail(orderId.toLong()))
                }
            } finally {
                // Always releases, dismissing the popup after success, failure or an exception.
                release()
            }

        }

        private suspend fun reportSuccess(it: BaseResponse<*>) {
            // Mirrors OrderPollCoroutine: the event is reported first, and only then do activity
            // and currentDialog gate the player callback and the purchase log.
            if (it.code == 200) {
                if (it.data != null) {
                    val orderDetail =
                        it.data as OrderDetail
                    reportEvent(orderDetail)

                    if (state.currentDialog == null || activity == null) {
                        return
                    }

                    delay(300)

                    if (activity is VideoListPlayerActivity) {
                        activity.playerManager.onPayCompleted()
                    }
                    AnalyticsTracker.getInstance(activity).logPurchase(
                        orderId.toString(),
                        (state.currentDialog as DialogData).goodsPrice,
                        false
                    )
                }
            }
        }

        private fun reportEvent(orderDetail: OrderDetail) {
            val seriesId =
                if (activity is VideoListPlayerActivity) activity.playerManager.playState.shortPlayId else null
            val episodeId =
                if (activity is VideoListPlayerActivity) activity.playerManager.playState.currentRecord?.id else null
            // Unlike the Antom path, goods id and price are read from orderDetail, because this
            // coroutine holds only the order id.
            EventParam.paySuccess(
                orderId.toString(),
                orderDetail.goodsId,
                "$",
                orderDetail.goodsPrice.toString(),
                seriesId,
                episodeId,
                "",
                "topup_show",
                state.popupData?.popupName ?: "",
                orderDetail.payMethod,
                orderDetail.paymentPlatformName,
                "aggregation_paywall",
                state.payShowState.value.isThirdParty,
                state.popupData?.popupRuleId,
                state.payShowState.value.availablePayment
            )
                .reportEvent()
        }

    }

    fun payWithGooglePay(data: DialogData, activity: Activity?) {
        // Also refuses to start without popup data, because CreateOrderCoroutine reads popupId and
        // popupRuleId with non-null assertions.
        if (state.loadingState.value == true || state.popupData == null) return
        state.loadingState.value = true
        state.currentDialog = data
        // The purchase starts only once the billing connection is ready, and loadingState stays
        // true until CreateOrderCoroutine clears it.
        state.repository.runWhenConnected { startGooglePurchase(this, data, activity) }
    }

    fun showSubscribedOnUi(activity: Activity?) {
        // Toasts are posted to the main thread; a null activity shows nothing.
        activity?.runOnUiThread { showAlreadySubscribedToast(activity) }
    }

    private fun showAlreadySubscribedToast(activity: Activity) {
        ToastUtil.show(
            activity,
            "You are already subscribed, and cannot subscribe again"
        )
    }


    // Google purchase entry point for a one-time product.
    private fun startGooglePurchase(
        logic: PopupPayLogic,
        data: DialogData,
        activity: Activity?
    ) {
        // Launched in viewModelScope, so the order creation runs as a coroutine outside the
        // caller's thread.
        logic.viewModelScope.launch {
            CreateOrderCoroutine(data, logic, activity).run()
        }
    }

    private inner class CreateOrderCoroutine(private val data: DialogData, private val logic: PopupPayLogic, private val activity: Activity?) {
        suspend fun run() {
            // Builds the server order from the tapped item, the country code and the loaded
            // channel info in payShowState.
            val request = CreateAndroidOrderRequest(
                state.countryCode, data.goodsId, data.goodsKey, data.goodsNum, data.goodsType,
                null, null,
                state.popupData?.popupName.toString(), state.payShowState.value.isThirdParty,
                state.payShowState.value.pLinkType, state.payShowState.value.availablePayment.toString(),
                state.popupData!!.popupId, state.popupData!!.popupRuleId
            )

            val body = ApiClient.apiService.createAndroidOrder(request)
            // A failed or empty response shows the already-subscribed toast and unlocks; no dialog
            // release happens on this path.
            if ((body.code != 200) || (body.data == null)) {
                showSubscribedOnUi(activity)
                state.loadingState.value = false
                return
            }

            val orderInfo = body.data as OrderInfoModel
            // Kept in state because BillingVerifyCoroutine later reads orderInfo.orderId to verify
            // and log the purchase.
            state.orderInfo = orderInfo
            orderInfo.goodsKey = data.goodsKey

            if (activity != null) {
                AnalyticsTracker.getInstance(activity).logCheckout(data.goodsPrice, orderInfo.orderId?.toString() ?: "")
            }
            body.data.toString()

            if (activity == null) {
                showSubscribedOnUi(activity); state.loadingState.value = false; return
            }

            // Looks up the Google product for the created order as an in-app product; a null
            // result, a null list or an empty list all fall to the else branch.
            val detailsResult = state.repository.queryOrderProduct(orderInfo, "inapp")
            val detailsList = detailsResult?.productDetailsList
            if (detailsResult != null && detailsList != null && detailsList.size > 0) {

                val product = detailsList.firstOrNull()
                if (product == null) {
                    state.loadingState.value = false; return
                }
                // Saved so BillingVerifyCoroutine can read the currency and formatted price after
                // the purchase.
                state.dialogParamState.value.setProductDetail(product)
                state.repository.launchPurchaseFlow(product, activity)
                // Unlocked right after launching, because onPurchaseResult ignores events while
                // loadingState is true.
                state.loadingState.value = false

            } else {
                // No Google product was found for the order, so a short toast is shown and the
                // lock released.
                Toast.makeText(activity, "未查询到Google商品配置", Toast.LENGTH_SHORT).show()
                state.loadingState.value = false

            }
        }
    }


    fun onPurchaseResult(event: PurchaseResult, activity: Activity?) {
        // Requires an activity and no running flow; it takes the lock itself, and
        // BillingVerifyCoroutine's finally block clears it.
        if (activity == null || state.loadingState.value) return
        state.loadingState.value = true
        viewModelScope.launch {
            BillingVerifyCoroutine(event, activity).run()
        }
    }


    fun loadOneTimeDetails() {
        viewModelScope.launch { LoadOneTimeDetailsCoroutine().run() }
    }

    private inner class LoadOneTimeDetailsCoroutine() {
        suspend fun run() {
            // Queries Google for the popup's goods key as an in-app product and keeps the first
            // returned detail whose productId equals the dialog's goodsKey.
            var paramDetail = state.popupData?.param
            var list = arrayListOf(paramDetail?.goodsKey ?: "")
            val result = state.repository.queryProductDetails(list, "inapp")
            val detailsList = result.productDetailsList ?: emptyList()


            for (detail in detailsList) {
                if (state.dialogParamState.value.goodsKey == detail.productId) {

                        state.dialogParamState.value.setOneTimeDetail(detail)

                        // The price text is refreshed only on a match; with no match the displayed
                        // price stays as it was.
                        updatePriceText()

                    break
                }
            }
        }
    }

    fun loadPaymentChannels() {
        viewModelScope.launch { LoadPaymentChannelsCoroutine().run() }
    }

    private inner class LoadPaymentChannelsCoroutine() {
        suspend fun run() {

            // Needs the country code already set, which is why onCountryCodeReceived stores it before
            // loading channels.
            val tpShowDTO = TPShowDTO(1, state.countryCode, 3)
            // On a 200 response with data, the whole TPShow replaces payShowState, and the default
            // channel becomes both the selected pay type and thirdPayItem.
            val showBody = ApiClient.apiService.showTpOrder(tpShowDTO)

            if (showBody.data != null && showBody.code == 200) {
                state.payShowState.value = showBody.data as TPShow
                state.payShowState.value.pmList?.let { data ->
                    data.forEach { it ->
                        if (it.isDefault) {
                            state.payTypeState.value = it.payChannel
                            state.thirdPayItem = it
                        }
                    }
                }
            }
        }
    }


    private inner class BillingVerifyCoroutine(private val event: PurchaseResult, private val activity: Activity) {
        suspend fun run() {
            try {

                // A failed purchase returns at once, but the finally block still releases the
                // popup and clears loadingState.
                if (event.isFailed()) {
                    return
                }
                val orderId = state.orderInfo.orderId
                val productId = event.purchase.products.firstOrNull()
                val purchaseToken = event.purchase.purchaseToken
                val verifyRequest = VerifyOrderDTORequest(
                    orderId,
                    productId,
                    purchaseToken,
                    state.popupData?.getSceneName()
                )

                // Consume and acknowledge both run before server verification, and their results
                // feed the success check below.
                val reslut = state.repository.consumePurchase(event)
                val ackResult = state.repository.acknowledgePurchase(event)

                val resp = ApiClient.apiService.verifyAndroidOrder(verifyRequest)
                // Success needs a 200 verify code and at least one of consume or acknowledge
                // returning 0. For example, consume 0 with acknowledge 7 passes, while 7 and 7
                // fail.
                if (resp.code == 200 && !(reslut.billingResult.responseCode != 0 && ackResult.responseCode != 0)) {
                    ToastUtil.show(
                        activity.baseContext,
                        StringResources.pay_success
                    )

                    // Without stored product details nothing more is reported, though the finally
                    // block still runs.
                    val productDetails = state.dialogParamState.value.detail ?: return
                    val goodsId = state.currentDialog?.goodsId

                    // The one-time offer's currency is preferred; if it is null or empty, the
                    // first pricing phase of the first subscription offer is used instead.
                    var currencyCode = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode
                    if (currencyCode.isNullOrEmpty()) {
                        currencyCode = productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases
                            ?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode
                    }
                    var formattedPrice = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                    if (formattedPrice.isNullOrEmpty()) {
                        formattedPrice = productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases
                            ?.pricingPhaseList?.firstOrNull()?.formattedPrice
                    }

                    val seriesId =
                        if (activity is VideoListPlayerActivity) activity.playerManager.playState.shortPlayId else null
                    val episodeId =
                        if (activity is VideoListPlayerActivity) activity.playerManager.playState.currentRecord?.id else null

                    val orderResp =
                        ApiClient.apiService.getOrderDetail(state.orderInfo.orderId?.toLong() ?: 0L)
                    // The pay-success event is sent only when the order detail fetch returns 200
                    // with data; otherwise the method ends without notifying the player.
                    if (orderResp.code == 200 && orderResp.data != null) {
                        val orderDetail =
                            orderResp.data as OrderDetail


                        reportPaySuccess(orderDetail, goodsId, currencyCode, formattedPrice, seriesId, episodeId)
                    } else {
                        return
                    }
                } else {
                    return
                }

                // Same 300 ms pause as the poll paths before the player is told the payment
                // completed.
                delay(300)

                if (activity is VideoListPlayerActivity) {
                    activity.playerManager.onPayCompleted()
                }
                // The player is notified before this check, so a missing currentDialog skips only
                // the purchase log.
                if (state.currentDialog == null) {
                    return
                }
                AnalyticsTracker.getInstance(activity)
                    .logPurchase(
                        state.orderInfo.orderId.toString(), state.currentDialog!!.goodsPrice,
                        false
                    )

            } finally {
                // Dismisses the popup and unlocks for every outcome, including an early return or
                // an exception.
                release()
                state.loadingState.value = false
            }
        }

        private   fun reportPaySuccess(
            it: OrderDetail,
            goodsId: Int?,
            currencyCode: String?,
            formattedPrice: String?,
            seriesId: String?,
            episodeId: Long?
        ){
            // Unlike the poll paths, currency and price come from Google product details, and fall
            // back to empty strings when both lookups found nothing.
            EventParam.paySuccess(
                state.orderInfo.orderId.toString(),
                goodsId,
                currencyCode ?: "",
                formattedPrice ?: "",
                seriesId,
                episodeId,
                "",
                "topup_show",
               state .popupData?.popupName ?: "",
                it.payMethod,
                it.paymentPlatformName,
                "aggregation_paywall",
                state.payShowState.value.isThirdParty,
                state.popupData?.popupRuleId,
               state.payShowState.value.availablePayment
            )
                .reportEvent()
        }
    }

    // Reports the popup close and dismisses the dialog.
    override fun release() {
        // The close event needs popup data, while dismissal happens whenever a dialog object with
        // a dialog exists.
        if (state.popupData != null) EventParam.popupClose(state.popupData, state.requestParam)
            .reportEvent()
        state.popupDialogObject?.dialog?.dismiss()
    }
    fun onPayClick( item: DialogData,activity: Activity?){
        // Google Pay is used only for that channel. Otherwise, a selected item with tpPlatform 1
        // goes to Antom, and any other platform or no selected item goes to the third-party flow.
        if (  state.payTypeState.value == PayChannel.GOOGLE_PAY){
            // Use Google Pay only when the selected channel is Google Pay.
            payWithGooglePay(item, activity)
        } else {
            val itemData = state.thirdPayItem
            if (itemData != null) {
                if ( itemData.tpPlatform ==1){
                    // Antom payment platform.
                    payAntom(item, activity)
                } else {
                    // Third-party platform payment flow.
                    payThirdParty(item, activity)
                }
            }else{
                payThirdParty(item, activity)
            }
        }


        // The click event is reported after routing starts, and only when popup data exists.
        if (state.popupData == null) return

        EventParam.popupClick(state.popupData, state.requestParam)
            .reportEvent()
    }

    fun selectPayChannel(
        channel: PayChannel,
        thirdPayShowItemVO: ThirdPayShowItemVO,
        activity: Activity?
    ) {
        // The item and the click event are recorded even when the channel is unchanged; only the
        // pay type assignment is skipped then.
        state.thirdPayItem = thirdPayShowItemVO
        val popupName = state.popupData?.popupName ?: ""
        val popupRuleId = state.popupData?.popupRuleId
        val pMethodLabel = thirdPayShowItemVO.pType

        val pItemId =
             if(activity is VideoListPlayerActivity) activity.playerManager.playState.shortPlayId else null
        val episodeId =
             if(activity is VideoListPlayerActivity) activity.playerManager.playState.currentRecord?.id else null

        EventParam.paymentMethodClick(
            pItemId,
            episodeId,
            popupRuleId,
            "aggregation_paywall",
            popupName,
            null,
            pMethodLabel
        ).reportEvent()
        if (channel == state.payTypeState.value) return
        state.payTypeState.value = channel
    }

    fun updatePriceText() {
        // A null price leaves priceText unchanged, while moneyCodeState is always overwritten with
        // the dialog's current code.
        val priceDouble = state.dialogParamState.value.priceDouble
        if (priceDouble != null) {
            state.priceText.value = priceDouble.toString()
        }
        state.moneyCodeState.value = state.dialogParamState.value.moneyCode
    }





}
