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
import app.ui.widget.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.res.Strings
import qb.PurchaseTracker
import r9.PayChannel
import app.payment.AntomPayment
import app.payment.ThirdPayment
import app.unlock2.PurchaseEvent
import app.net.ApiClient
import app.net.BaseResponse

class PopupPayLogic(
    context: Context,
    dialogObject: PopupDialogObject?,
    data: PopupData?,
    requestParam: PopupQueryDTO
) : BaseLogic() {
    private val state = PopupDialogState(context, dialogObject, data, requestParam)

    init {
        initialize()
    }
    fun getState(): PopupDialogState {
        return state
    }

    fun initialize() {
        if (state.getPayUrl().isEmpty()) {
            state.getRepository().fetchPayUrl {
                onOrderIdReceived(this, it)
            }
        } else {
            loadPaymentChannels()
            loadOneTimeDetails()
        }
    }
    fun payAntom(data: DialogData, activity: Activity?) {
        // The loading flag blocks a second tap while a payment is in flight. It is set before the
        // coroutine starts, and the finally in run() clears it.
        if (state.getLoadingState().value) {
            return
        }
        state.getLoadingState().value = true
        state.setCurrentDialog(data)
        viewModelScope.launch { AntomPayCoroutine(data, activity).run() }
    }


    fun payThirdParty(data: DialogData, activity: Activity?) {
        if (state.getLoadingState().value) {
            return
        }
        state.getLoadingState().value = true
        state.setCurrentDialog(data)
        viewModelScope.launch { ThirdPayCoroutine(data, activity).run() }
    }



     private inner class AntomPayCoroutine(private val data: DialogData, private val activity: Activity?) {
        suspend fun run() {
            try {
                // Without a selected third-party item, -1 is passed as the payment type.
                AntomPayment.pay(
                    activity,
                    data,
                    state.getPayChannelState().value,
                    state.getPopupData()?.getPopupName(),
                    state.getPayUrl(),
                    state.getPayShowState().value,
                    state.getPopupData(),
                    state.getThirdPayItem()?.getPType() ?: -1
                ) { orderContent ->
                    orderPoll(orderContent, activity)
                }
            } catch (e: Exception) {
                ((e).printStackTrace())
            } finally {
                // This clears loading once pay() returns. Any polling started from the callback
                // runs in its own coroutine and does not hold the flag.
                state.getLoadingState().value = (false)
            }

        }

        /**
         * Polling is launched separately, so it is not tied to the try/finally of the pay call.
         */
        private fun orderPoll(orderContent: OrderContent, activity: Activity?) {
            viewModelScope.launch {
                OrderPollCoroutine(orderContent, activity).run()
            }
        }
    }

    private inner class ThirdPayCoroutine(private val data: DialogData, private val activity: Activity?) {
        suspend fun run() {
            try {
                ThirdPayment.pay(activity, data, state.getPayChannelState().value, state.getPopupData()?.getPopupName(), state.getPayUrl(), state.getPayShowState().value, state.getPopupData(), state.getThirdPayItem()?.getPType() ?: -1) { i ->
                    goodsPoll(i, activity)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                state.getLoadingState().value = (false)
            }



        }
        private fun goodsPoll(i: Int, activity: Activity?) {
            viewModelScope.launch { GoodsPollCoroutine(i, activity).run() }
        }
    }


    private fun onOrderIdReceived(logic: PopupPayLogic, orderId: String) {
        logic.state.setPayUrl(orderId)
        logic.loadOneTimeDetails()
        logic.loadPaymentChannels()
    }

    private inner class OrderPollCoroutine(private val content: OrderContent, private val activity: Activity?) {
        suspend fun run() {
            try {
                // The status is queried once, not in a loop. release() runs whether the query
                // succeeds, fails or throws, so the dialog is always dismissed and the close event
                // reported.
                val resp = ApiClient.getApiService().queryOrderStatus(content.getOrderId())
                if (resp.getCode() == 200) {
                    reportSuccess(ApiClient.getApiService().getOrderDetail(content.getOrderId().toLong()))
                }
            } finally {
                release()
            }
        }
        // The payment result is reported after the order detail is fetched.
        private suspend fun reportSuccess(it: BaseResponse<*>) {
            if (it.getCode() == 200) {
                if (it.getData() != null) {
                    // Assumes the detail payload is an OrderDetail; any other type throws
                    // ClassCastException.
                    val orderDetail = it.getData() as OrderDetail
                    // The pay-success event is reported before the dialog and activity checks, so
                    // it fires even when the activity is null.
                    reportEvent(orderDetail)

                    if (state.getCurrentDialog() == null || activity == null) {
                        return
                    }

                    // Waits 300 ms before notifying the player and logging the purchase.
                    delay(300)

                    if (activity is VideoListPlayerActivity) {
                        activity.getViewModel().onPaySuccess()
                    }
                    // The cast is safe here because the current dialog was null-checked above.
                    PurchaseTracker.getInstance(activity).logPurchase(
                        content.getOrderId().toString(),
                        (state.getCurrentDialog() as DialogData).getGoodsPrice(),
                        false
                    )
                }
            }
        }

        /**
         * Goods id and price come from the created order content, and the currency is a literal
         * "$". Series and episode ids are null outside VideoListPlayerActivity.
         */
        private fun reportEvent(orderDetail: OrderDetail) {
            val seriesId =
                if (activity is VideoListPlayerActivity) activity.getViewModel().getPlayback().getSeriesId() else null
            val episodeId =
                if (activity is VideoListPlayerActivity) activity.getViewModel().getPlayback().getCurrentRecord()?.getId() else null
            EventParam.paySuccess(
                content.getOrderId().toString(),
                content.getGoodsVO().getId(),
                "$",
                content.getGoodsVO().getGoodsPrice().toString(),
                seriesId,
                episodeId,
                "",
                "topup_show",
                state.getPopupData()?.getPopupName() ?: "",
                orderDetail.getPayMethod(),
                orderDetail.getPaymentPlatformName(),
                "aggregation_paywall",
                state.getPayShowState().value.isThirdParty,
                state.getPopupData()?.getPopupRuleId(),
                state.getPayShowState().value.getAvailablePayment()
            )
                .reportEvent()
        }

    }

    /**
     * Same flow as OrderPollCoroutine, but keyed by the Int order id from the third-party
     * callback. Goods id and price come from the fetched OrderDetail.
     */
    private inner class GoodsPollCoroutine(private val orderId: Int, private val activity: Activity?) {
        suspend fun run() {
            try {
                val resp = ApiClient.getApiService().queryOrderStatus(orderId)
                if (resp.getCode() == 200) {
                    reportSuccess(ApiClient.getApiService().getOrderDetail(orderId.toLong()))
                }
            } finally {
                release()
            }

        }

        private suspend fun reportSuccess(it: BaseResponse<*>) {
            if (it.getCode() == 200) {
                if (it.getData() != null) {
                    val orderDetail =
                        it.getData() as OrderDetail
                    reportEvent(orderDetail)

                    if (state.getCurrentDialog() == null || activity == null) {
                        return
                    }

                    delay(300)

                    if (activity is VideoListPlayerActivity) {
                        activity.getViewModel().onPaySuccess()
                    }
                    PurchaseTracker.getInstance(activity).logPurchase(
                        orderId.toString(),
                        (state.getCurrentDialog() as DialogData).getGoodsPrice(),
                        false
                    )
                }
            }
        }

        private fun reportEvent(orderDetail: OrderDetail) {
            val seriesId =
                if (activity is VideoListPlayerActivity) activity.getViewModel().getPlayback().getSeriesId() else null
            val episodeId =
                if (activity is VideoListPlayerActivity) activity.getViewModel().getPlayback().getCurrentRecord()?.getId() else null
            EventParam.paySuccess(
                orderId.toString(),
                orderDetail.getGoodsId(),
                "$",
                orderDetail.getGoodsPrice().toString(),
                seriesId,
                episodeId,
                "",
                "topup_show",
                state.getPopupData()?.getPopupName() ?: "",
                orderDetail.getPayMethod(),
                orderDetail.getPaymentPlatformName(),
                "aggregation_paywall",
                state.getPayShowState().value.isThirdParty,
                state.getPopupData()?.getPopupRuleId(),
                state.getPayShowState().value.getAvailablePayment()
            )
                .reportEvent()
        }

    }

    fun payWithGooglePay(data: DialogData, activity: Activity?) {
        // Popup data must be non-null here because CreateOrderCoroutine dereferences it with !!.
        if (state.getLoadingState().value == true || state.getPopupData() == null) return
        state.getLoadingState().value = true
        state.setCurrentDialog(data)
        // Loading stays true until a path in CreateOrderCoroutine clears it.
        state.getRepository().runWhenConnected { startGooglePurchase(this, data, activity) }
    }

    fun showSubscribedOnUi(activity: Activity?) {
        activity?.runOnUiThread { showAlreadySubscribedToast(activity) }
    }

    private fun showAlreadySubscribedToast(activity: Activity) {
        ToastUtils.showText(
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
        logic.viewModelScope.launch {
            CreateOrderCoroutine(data, logic, activity).run()
        }
    }

    private inner class CreateOrderCoroutine(private val data: DialogData, private val logic: PopupPayLogic, private val activity: Activity?) {
        suspend fun run() {
            val request = CreateAndroidOrderRequest(
                state.getPayUrl(), data.getGoodsId(), data.getGoodsKey(), data.getGoodsNum(), data.getGoodsType(),
                null, null,
                state.getPopupData()?.getPopupName().toString(), state.getPayShowState().value.isThirdParty,
                state.getPayShowState().value.getPLinkType(), state.getPayShowState().value.getAvailablePayment().toString(),
                state.getPopupData()!!.getPopupId(), state.getPopupData()!!.getPopupRuleId()
            )

            val body = ApiClient.getApiService().createAndroidOrder(request)
            // Any non-200 code or empty data shows the "already subscribed" toast, whatever the
            // real cause.
            if ((body.getCode() != 200) || (body.getData() == null)) {
                showSubscribedOnUi(activity)
                state.getLoadingState().value = false
                return
            }

            val orderInfo = body.getData() as OrderInfoModel
            state.setOrderInfo(orderInfo)
            // The goods key is copied onto the order info before the product lookup, which
            // receives this object.
            orderInfo.setGoodsKey(data.getGoodsKey())

            if (activity != null) {
                // A null order id is logged as an empty string.
                PurchaseTracker.getInstance(activity).logCheckout(data.getGoodsPrice(), orderInfo.getOrderId()?.toString() ?: "")
            }
            body.getData().toString()

            // With a null activity, showSubscribedOnUi does nothing because of its safe call. Only
            // the loading flag is cleared.
            if (activity == null) {
                showSubscribedOnUi(activity); state.getLoadingState().value = false; return
            }

            // "inapp" queries one-time products, not subscriptions.
            val detailsResult = state.getRepository().queryOrderProductDetails(orderInfo, "inapp")
            val detailsList = detailsResult?.getProductDetailsList()
            if (detailsResult != null && detailsList != null && detailsList.size > 0) {

                // Only the first returned product is purchased.
                val product = detailsList.firstOrNull()
                if (product == null) {
                    state.getLoadingState().value = false; return
                }
                state.getDialogParamState().value.setProductDetail(product)
                state.getRepository().launchPurchase(product, activity)
                // Loading is cleared once the purchase UI is launched, not when it completes. The
                // result arrives later through onPurchaseResult.
                state.getLoadingState().value = false

            } else {
                Toast.makeText(activity, "未查询到Google商品配置", Toast.LENGTH_SHORT).show()
                state.getLoadingState().value = false

            }
        }
    }


    fun onPurchaseResult(event: PurchaseEvent, activity: Activity?) {
        // Purchase results are ignored while another action holds the loading flag or when there
        // is no activity. BillingVerifyCoroutine clears the flag in its finally.
        if (activity == null || state.getLoadingState().value) return
        state.getLoadingState().value = true
        viewModelScope.launch {
            BillingVerifyCoroutine(event, activity).run()
        }
    }


    fun loadOneTimeDetails() {
        viewModelScope.launch { LoadOneTimeDetailsCoroutine().run() }
    }

    private inner class LoadOneTimeDetailsCoroutine() {
        suspend fun run() {
            var paramDetail = state.getPopupData()?.getParam()
            // A missing goods key queries for an empty product id.
            var list = arrayListOf(paramDetail?.getGoodsKey() ?: "")
            val result = state.getRepository().queryProductDetails(list, "inapp")
            val detailsList = result.getProductDetailsList() ?: emptyList()


            for (detail in detailsList) {
                // Matches against the dialog param state's key, and the first match wins. Price
                // text is refreshed only when a match is found.
                if (state.getDialogParamState().value.getGoodsKey() == detail.getProductId()) {

                        state.getDialogParamState().value.setOneTimeDetail(detail)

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

            // Needs the pay URL already set, which is why onOrderIdReceived stores it before
            // loading channels.
            val tpShowDTO = TPShowDTO(1, state.getPayUrl(), 3)
            val showBody = ApiClient.getApiService().getThirdPayShow(tpShowDTO)

            if (showBody.getData() != null && showBody.getCode() == 200) {
                state.getPayShowState().value = showBody.getData() as TPShow
                // Every default item overwrites the previous one, so the last default wins. With
                // no default, the channel and item stay unchanged.
                state.getPayShowState().value.getPmList()?.let { data ->
                    data.forEach { it ->
                        if (it.isDefault()) {
                            state.getPayChannelState().value = it.getPayChannel()
                            state.setThirdPayItem(it)
                        }
                    }
                }
            }
        }
    }


    private inner class BillingVerifyCoroutine(private val event: PurchaseEvent, private val activity: Activity) {
        suspend fun run() {
            try {

                // A failed event skips verification, but the finally still dismisses the dialog
                // and clears loading.
                if (event.isFailed()) {
                    return
                }
                val orderId = state.getOrderInfo().getOrderId()
                val productId = event.getPurchase().getProducts().firstOrNull()
                val purchaseToken = event.getPurchase().getPurchaseToken()
                val verifyRequest = VerifyOrderDTORequest(
                    orderId,
                    productId,
                    purchaseToken,
                    state.getPopupData()?.getSceneName()
                )

                // Both consume and acknowledge run before the server verify, regardless of each
                // other's outcome.
                val reslut = state.getRepository().consumePurchase(event)
                val ackResult = state.getRepository().acknowledgePurchase(event)

                val resp = ApiClient.getApiService().verifyOrder(verifyRequest)
                // Passes unless both billing codes are non-zero (0 is BillingClient OK). For
                // example, consume 0 and acknowledge 8 passes; 7 and 8 fails.
                if (resp.getCode() == 200 && !(reslut.getBillingResult().getResponseCode() != 0 && ackResult.getResponseCode() != 0)) {
                    ToastUtils.showRes(
                        activity.getBaseContext(),
                        Strings.pay_success
                    )

                    // Without a stored product detail, the success toast shows but no event,
                    // player callback or purchase log follows.
                    val it1 = state.getDialogParamState().value.getDetail() ?: return
                    val goodsId = state.getCurrentDialog()?.getGoodsId()

                    // Currency falls back to the first pricing phase of the first subscription
                    // offer when the one-time offer has none.
                    var currencyCode = it1.getOneTimePurchaseOfferDetails()?.getPriceCurrencyCode()
                    if (currencyCode.isNullOrEmpty()) {
                        currencyCode = it1.getSubscriptionOfferDetails()?.firstOrNull()?.getPricingPhases()
                            ?.getPricingPhaseList()?.firstOrNull()?.getPriceCurrencyCode()
                    }
                    var formattedPrice = it1.getOneTimePurchaseOfferDetails()?.getFormattedPrice()
                    if (formattedPrice.isNullOrEmpty()) {
                        formattedPrice = it1.getSubscriptionOfferDetails()?.firstOrNull()?.getPricingPhases()
                            ?.getPricingPhaseList()?.firstOrNull()?.getFormattedPrice()
                    }

                    val seriesId =
                        if (activity is VideoListPlayerActivity) activity.getViewModel().getPlayback().getSeriesId() else null
                    val episodeId =
                        if (activity is VideoListPlayerActivity) activity.getViewModel().getPlayback().getCurrentRecord()?.getId() else null

                    val orderResp =
                        ApiClient.getApiService().getOrderDetail(state.getOrderInfo().getOrderId()?.toLong() ?: 0L)
                    if (orderResp.getCode() == 200 && orderResp.getData() != null) {
                        val orderDetail =
                            orderResp.getData() as OrderDetail


                        reportPaySuccess(orderDetail, goodsId, currencyCode, formattedPrice, seriesId, episodeId)
                    } else {
                        return
                    }
                } else {
                    return
                }

                delay(300)

                // Unlike the poll flows, the player is notified before the current dialog is
                // checked.
                if (activity is VideoListPlayerActivity) {
                    activity.getViewModel().onPaySuccess()
                }
                if (state.getCurrentDialog() == null) {
                    return
                }
                PurchaseTracker.getInstance(activity)
                    .logPurchase(
                        state.getOrderInfo().getOrderId().toString(), state.getCurrentDialog()!!.getGoodsPrice(),
                        false
                    )

            } finally {
                // release() runs before loading is cleared, on every exit path including the early
                // returns.
                release()
                state.getLoadingState().value = false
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
            EventParam.paySuccess(
                state.getOrderInfo().getOrderId().toString(),
                goodsId,
                currencyCode ?: "",
                formattedPrice ?: "",
                seriesId,
                episodeId,
                "",
                "topup_show",
               state .getPopupData()?.getPopupName() ?: "",
                it.getPayMethod(),
                it.getPaymentPlatformName(),
                "aggregation_paywall",
                state.getPayShowState().value.isThirdParty,
                state.getPopupData()?.getPopupRuleId(),
               state.getPayShowState().value.getAvailablePayment()
            )
                .reportEvent()
        }
    }

    // Reports the popup close and dismisses the dialog.
    override fun release() {
        // The close event needs popup data, but a dismiss is always attempted.
        if (state.getPopupData() != null) EventParam.popupClose(state.getPopupData(), state.getReportSource())
            .reportEvent()
        state.getDialogObject()?.getDialog()?.dismiss()
    }
    fun onPayClick( item: DialogData,activity: Activity?){
        // Routing: Google Pay by channel, then tpPlatform 1 goes to Antom. Any other platform, or
        // no selected item, goes to the third-party flow.
        if (  state.getPayChannelState().value == PayChannel.GOOGLE_PAY){
            // Use Google Pay only when the selected channel is Google Pay.
            payWithGooglePay(item, activity)
        } else {
            val itemData = state.getThirdPayItem()
            if (itemData != null) {
                if ( itemData.getTpPlatform() ==1){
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


        // The click event is reported after the pay call, even when that call returned early
        // because another payment was loading.
        if (state.getPopupData() == null) return

        EventParam.popupClick(state.getPopupData(), state.getReportSource())
            .reportEvent()
    }

    fun selectPayChannel(
        channel: PayChannel,
        thirdPayShowItemVO: ThirdPayShowItemVO,
        activity: Activity?
    ) {
        // The item is stored before the equality check, so reselecting the same channel still
        // updates the item and reports the click.
        state.setThirdPayItem(thirdPayShowItemVO)
        val popupName = state.getPopupData()?.getPopupName() ?: ""
        val popupRuleId = state.getPopupData()?.getPopupRuleId()
        val pMethodLabel = thirdPayShowItemVO.getPType()

        val pItemId =
             if(activity is VideoListPlayerActivity) activity.getViewModel().getPlayback().getSeriesId() else null
        val episodeId =
             if(activity is VideoListPlayerActivity) activity.getViewModel().getPlayback().getCurrentRecord()?.getId() else null

        EventParam.paymentMethodClick(
            pItemId,
            episodeId,
            popupRuleId,
            "aggregation_paywall",
            popupName,
            null,
            pMethodLabel
        ).reportEvent()
        if (channel == state.getPayChannelState().value) return
        state.getPayChannelState().value = (channel)
    }

    fun updatePriceText() {
        // The price is rendered through Double, so 5 becomes "5.0" and 4.99 stays "4.99".
        val priceDouble = state.getDialogParamState().value.getPriceDouble()
        if (priceDouble != null) {
            state.getPriceState().value = priceDouble.toDouble().toString()
        }
        // The money code is updated even when the price is null.
        state.getMoneyCodeState().value = state.getDialogParamState().value.getMoneyCode()
    }





}
