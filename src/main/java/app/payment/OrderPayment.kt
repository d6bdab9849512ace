/*
 * Creates a payment order on the server, opens its payment page in another app, and hands the
 * order back through a callback after the payment finishes. Both start methods build a
 * CreateOrderParam, call createAntomOrder, log the purchase and launch an ACTION_VIEW intent for
 * the URL from buildPayUrl. Just before launching, they store the callback, the order and the
 * activity in shared fields. onPayDone reads those fields when a PayDoneEvent arrives, shows a
 * confirm dialog, and then checkOrderStatus fetches the pay result and clears the fields. Only one
 * pending payment is held, so a later successful start replaces the earlier one's state.
 */
package app.payment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.util.AnalyticsTracker
import app.util.PreferenceStore
import app.pay.PayChannel
import app.theme.PrefKeys
import app.net.ApiClient
import app.ui.widget.ToastUtil
import app.unlock2.PayDoneEvent
import com.eldetor.sv.newimage.MyApplication
import com.eldetor.sv.newimage.models.antom.order.createOrder.CreateOrderParam
import com.eldetor.sv.newimage.models.antom.order.createOrder.OrderContent
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.popup.popupsObject.DialogData
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.t.order.TPShow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * The init block runs when the object is first accessed, so onPayDone receives events only after
 * some code has touched OrderPayment.
 */
object OrderPayment {
    /**
     * Main-dispatcher scope passed to PaymentDialogHelper for the confirm dialog.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Set together with orderContent and activityRef only when the payment page is launched, and
     * cleared by checkOrderStatus or by onPayDone's early exit.
     */
    private var resultCallback: ((OrderContent) -> Unit)? = null
    private var orderContent: OrderContent? = null
    /**
     * Held weakly so the singleton does not keep the activity alive while the user is in the
     * payment app.
     */
    private var activityRef: WeakReference<Activity>? = null

    suspend fun startPayment(activity: Activity?, oneTime: OneTime?, vipInfo: VipInfo?, passInfo: PassInfo?, channel: PayChannel,
        scene: ChargeScene?, countryCode: String?, show: TPShow, pType: Int?, callback: ((OrderContent) -> Unit)?) {
        if (activity == null) return

        // Goods id is taken from the VIP plan first, then the pass, then the one-time item
        val goodsId = when {
            vipInfo != null -> vipInfo.id
            passInfo != null -> passInfo.id
            else -> oneTime?.id?.toInt()
        }
        val goodsNum = oneTime?.goodsNum?.toInt()
        // With no goods id no request is sent and the callback is never stored.
        if (goodsId == null) return

        // The goodsType order differs from the goodsId order. With both vipInfo and oneTime given,
        // goodsId comes from the VIP plan but goodsType comes from the one-time item, and -1 is
        // used when none of the three is given.
        val goodsType = oneTime?.goodsType?.toInt() ?: vipInfo?.goodsType ?: passInfo?.goodsType ?: -1
        // With no VIP plan, the pass expiry fills both vipExpireTime and passExpireTime.
        val vipExpireTime = if (vipInfo != null) vipInfo.vipExpireTime else passInfo?.passExpireTime
        val passExpireTime = passInfo?.passExpireTime

        // A null scene becomes the string "null" through Kotlin's nullable toString.
        val param = CreateOrderParam(
            countryCode = countryCode,
            goodsId = goodsId,
            goodsNum = goodsNum,
            goodsType = goodsType,
            hasTp = show.isThirdParty,
            pLinkType = show.pLinkType,
            pType = pType,
            vipExpireTime = vipExpireTime,
            passExpireTime = passExpireTime,
            payConfig = show.availablePayment.toString(),
            scene = scene.toString()
        )
        val response = ApiClient.apiService.createAntomOrder(param)
        // On failure the server message is shown and no pending state is stored.
        if (response.code != 200 || response.data == null) {
            ToastUtil.show(activity, response.message)
            return
        }
        val order = response.data
        // Price priority is one-time, then VIP, then pass, and 0 is logged when all are absent.
        val price = oneTime?.price ?: if (vipInfo != null) vipInfo.goodsPrice else passInfo?.goodsPrice
        AnalyticsTracker.instance.getTracker(activity)
            .logPurchase(price ?: 0, order.orderId.toString())
        val uri = Uri.parse(buildPayUrl(order, activity, channel))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // If no app can open the URL, nothing is stored and the callback never fires.
        if (intent.resolveActivity(activity.packageManager) != null) {
            this.resultCallback = callback
            this.orderContent = order
            this.activityRef = WeakReference(activity)
            activity.startActivity(intent)
        }
    }

    suspend fun startDialogPayment(activity: Activity?, currentDialog: DialogData?, selectChannel: PayChannel, scene: String? = null, countryCode: String?, tpShow: TPShow
        , popupData: PopupData?, pType: Int, callback: ((OrderContent) -> Unit)?) {
        if (activity == null || currentDialog == null) return
        val dialogData: DialogData = currentDialog

        // popupId and popupRuleId are sent only when popupData is non-null.
        val param = CreateOrderParam(
            countryCode = countryCode,
            goodsId = dialogData.goodsId,
            goodsNum = dialogData.goodsNum.toInt(),
            goodsType = dialogData.goodsType.toInt(),
            hasTp = tpShow.isThirdParty,
            pLinkType = tpShow.pLinkType,
            pType = pType,
            vipExpireTime = dialogData.vipExpireTime,
            payConfig = tpShow.availablePayment.toString(),
            popupId = popupData?.popupId,
            scene = scene.toString(),
            popupRuleId = popupData?.popupRuleId
        )
        val response = ApiClient.apiService.createAntomOrder(param)
        if (response.code != 200 || response.data == null) {
            ToastUtil.show(activity, response.message)
            return
        }
        val order = response.data
        AnalyticsTracker.instance.getTracker(activity)
            .logPurchase(dialogData.goodsPrice, order.orderId.toString())
        val uri = Uri.parse(buildPayUrl(order, activity, selectChannel))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(activity.packageManager) != null) {
            this.resultCallback = callback
            this.orderContent = order
            this.activityRef = WeakReference(activity)
            activity.startActivity(intent)
        }
    }

    private fun buildPayUrl(order: OrderContent, activity: Activity, channel: PayChannel): String {
        val deviceId = PreferenceStore.getString(PrefKeys.deviceIdKey)
        // Takes the simple class name in lower case, so an activity class such as
        // app.ui.ShopActivity gives "shopactivity".
        val activityName = activity.componentName.className.split(".").last().lowercase(
            Locale.ROOT)
        return "https://www.payment-portal.example/pay/?orderId=${order.orderId}&sign=&appVersion=${ApiClient.appVersion}&token=${ApiClient.token}&lang=${ApiClient.locale}&deviceSys=1&model=${Build.MODEL}&sessionId=${ApiClient.sessionId}&deviceId=$deviceId&goodsId=${order.goodsVO.id}&activityName=$activityName&type=${channel.type}"
    }

    private suspend fun checkOrderStatus(payId: String?, activity: Activity?) {
        try {
            // A null payId returns at once, and a non-numeric one throws NumberFormatException. In
            // both cases the finally block still clears the pending state.
            val order = payId?.toInt() ?: return
            val response = ApiClient.apiService.getPayResult(order)
            if (response.code != 200) {
                // Falls back to the application instance when the activity is gone, and skips the
                // toast if both are null.
                ToastUtil.show(activity ?: MyApplication.instance ?: return, response.message)
                return
            }
            val callback = resultCallback
            // The callback receives the order stored at launch, not data from the pay-result
            // response.
            if (callback != null) {
                val record = orderContent ?: return
                callback(record)
            }
        } catch (e: Exception) {
            // Failures are ignored; the pending state is cleared below
        } finally {
            // Clearing here on every path means each stored callback runs at most once.
            resultCallback = null
            orderContent = null
            activityRef = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayDone(event: PayDoneEvent) {
        val callback = resultCallback
        // With no pending payment the event is ignored and any leftover state is reset.
        if (callback == null || orderContent == null) {
            resultCallback = null
            orderContent = null
            activityRef = null
            return
        }
        PaymentDialogHelper.showConfirmDialog(scope, activityRef) { activity ->
            checkOrderStatus(event.payId, activity)
        }
    }

    init {
        // Registers once per process, since the object's initializer runs a single time.
        EventBus.getDefault().register(this)
    }

}
