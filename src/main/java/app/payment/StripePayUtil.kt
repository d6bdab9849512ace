/*
 * Creates a payment order on the server, opens the returned payment link in whatever app handles
 * it, and keeps the pending order until a payment-done event arrives over EventBus. Both purchase
 * methods build the order request from the product and the TPShow settings. On a 200 response with
 * data, they log the order, store the callback, the order and a weak reference to the activity,
 * and then launch the link. When onPayDone sees stored state, the lambda it passes to the confirm
 * dialog runs checkOrderStatus. That method asks the server for the result, invokes the callback
 * on success and clears all stored state on every exit.
 */
package app.payment

import app.util.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.pay.PayChannel
import com.eldetor.sv.newimage.MyApplication
import com.eldetor.sv.newimage.models.antom.order.createOrder.OrderContent
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.popup.popupsObject.DialogData
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.st.order.CreateStOrderDTO
import com.eldetor.sv.newimage.models.t.order.TPShow
import java.lang.ref.WeakReference
import app.net.ApiClient
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.unlock2.PayDoneEvent
import app.ui.widget.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object StripePayUtil {
    // State of the pending order, kept until the payment result comes back
    private var resultCallback: ((pid: Int) -> Unit)? = null
    private var orderContent: OrderContent? = null
    private var activityRef :WeakReference<Activity>? = null
    /**
     * Main-dispatcher scope handed to the confirm dialog; it is never cancelled here.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    init {
        // Runs on first access to the object, and nothing here unregisters it, so every later
        // PayDoneEvent reaches onPayDone.
        EventBus.getDefault().register(this)
    }

    suspend fun startPurchase(
        activity: Activity?,
        item: OneTime?,
        vipInfo: VipInfo?,
        passInfo: PassInfo?,
        pType: Int?,
        tpShow: TPShow,
        channel: PayChannel?,
        scene: ChargeScene?,
        countryCode: String?,
        callback: ((pid: Int) -> Unit)?,
    ) {
        // With no activity the method returns silently: no order is created and the callback is
        // not stored.
        if (activity == null) return
        // Keeps only the last dotted segment, e.g. "com.example.MainActivity" gives "mainactivity".
        val activityName = activity.componentName.className.split(".").last().lowercase()
        val isTPay = tpShow.isThirdParty
        val providerSKUType = tpShow.pLinkType
        val availablePayment = tpShow.availablePayment.toString()
        // VIP id wins, then pass id, then the one-time item id converted with toInt(), else 0.
        val goodId = when {
            vipInfo != null -> vipInfo.id
            passInfo != null -> passInfo.id
            else -> item?.id?.toInt() ?: 0
        }
        // scene.toString() on a null scene sends the text "null", not an empty value.
        val p = CreateStOrderDTO(
            countryCode = countryCode ?: "",
            pType = pType,
            pLinkType = providerSKUType,
            goodsId = goodId,
            activityName = activityName,
            scene = scene.toString(),
            payConfig = availablePayment,
            hasTp = isTPay,
        )
        // Unlike startDialogPurchase, there is no try/catch here, so network or parsing exceptions
        // reach the caller.
        val resp = ApiClient.apiService.createStOrder(p)
        if (resp.code == 200 && resp.data != null) {
            val content = resp.data!!
            // Price precedence is item, then VIP, then pass. For example, with both item and
            // vipInfo given, goodsId comes from vipInfo but the logged price comes from item.
            val price = item?.price ?: vipInfo?.goodsPrice ?: passInfo?.goodsPrice
            AnalyticsTracker.getInstance(activity).logOrderCreated(price ?: 0, content.orderId.toString())
            val payUri = Uri.parse(content.pu)
            val intent = Intent(Intent.ACTION_VIEW, payUri)
            // State is stored only when some app can open the link; otherwise nothing launches and
            // no callback is kept. A new order overwrites any earlier pending state.
            if (intent.resolveActivity(activity.packageManager) != null) {
                this.resultCallback = callback
                this.orderContent = content
                activityRef = WeakReference(activity)
                activity.startActivity(intent)
            }
        } else {
            ToastUtil.show(activity, resp.message)
        }
    }

    suspend fun startDialogPurchase(
        activity: Activity?,
        data: DialogData?,
        payChannel: PayChannel?,
        scene: String? = null,
        countryCode: String?,
        tpShow: TPShow,
        popupData: PopupData?,
        pType: Int,
        callback: ((pid: Int) -> Unit)?
    ) {
        // Same flow as startPurchase, but the id and price come from the dialog data, popup ids
        // are sent, and exceptions are only logged.
        if (activity == null || data == null) {return}
        val item: DialogData = data
        val activityName = activity.componentName.className.split(".").last().lowercase()
        val providerSKUType = tpShow.pLinkType
        val isTPay = tpShow.isThirdParty
        val availablePayment = tpShow.availablePayment.toString()
        val goodId = item.goodsId
        val p = CreateStOrderDTO(
            activityName = activityName,
            countryCode = countryCode ?: "",
            goodsId = goodId,
            pLinkType = providerSKUType,
            pType = pType,
            payConfig = availablePayment,
            popupId = popupData?.popupId,
            popupRuleId = popupData?.popupRuleId,
            scene = scene.toString(),
            hasTp = isTPay,
        )
        try {
            val resp = ApiClient.apiService.createStOrder(p)
            if (resp.code == 200 && resp.data != null) {
                val content = resp.data!!
                val price = item.goodsPrice
                AnalyticsTracker.getInstance(activity).logOrderCreated(price, content.orderId.toString())
                val payUri = Uri.parse(content.pu)
                val intent = Intent(Intent.ACTION_VIEW, payUri)
                if (intent.resolveActivity(activity.packageManager) != null) {
                    this.resultCallback = callback
                    this.orderContent = content
                    activityRef = WeakReference(activity)
                    activity.startActivity(intent)
                }
            } else {
                ToastUtil.show(activity, resp.message)
            }
        }catch (e:Exception){
            Log.e("StripePayUtil",e.message,e)
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onPayDone(paymentResultItem: PayDoneEvent) {
        // Both callback and order must be pending; an event arriving without them just clears
        // whatever remains.
        if (resultCallback != null && orderContent != null) {
            PaymentDialogHelper.showConfirmDialog(scope, activityRef) { owner ->
                checkOrderStatus(paymentResultItem.orderId, owner)
            }
        } else {
            resultCallback = null
            orderContent = null
            activityRef = null
        }
    }

    private suspend fun checkOrderStatus(orderId: String?, activity: Activity?) {
        try {
            if (orderId == null) return
            // A non-numeric id throws NumberFormatException, which the empty catch swallows; the
            // callback is skipped and finally still clears state.
            val id = orderId.toInt()
            val pResp = ApiClient.apiService.getPayResult(id)
            if (pResp.code != 200) {
                // Falls back to the application instance for the toast; if both are null, return
                // skips the toast, but finally still runs.
                ToastUtil.show(activity ?: MyApplication.instance ?: return, pResp.message)
                return
            }
            // The callback receives the id parsed from the event, not the orderId of the stored
            // order.
            resultCallback?.invoke(id)
        } catch (e: Exception) {
        }finally {
            // Clearing here means a repeated PayDoneEvent for the same order finds nothing pending
            // and shows no second dialog.
            resultCallback = null
            orderContent = null
            activityRef = null
        }
    }
}
