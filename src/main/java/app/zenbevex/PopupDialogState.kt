/*
 * Holds the state of a payment popup. The price text, currency code and dialog params are copied
 * from popupData.param into Compose states once, when the object is built, so later changes to
 * popupData do not show up in them. currentDialog, countryCode, orderInfo and thirdPayItem are
 * plain vars that Compose does not watch.
 */
package app.zenbevex

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.payment.GooglePayManager
import com.eldetor.sv.newimage.models.order.OrderInfoModel
import com.eldetor.sv.newimage.models.popup.popupsObject.DialogData
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO
import app.pay.PayChannel

/**
 * 弹窗页面管理类
 */
class PopupDialogState(
    context: Context,
    val popupDialogObject: PopupDialogObject?,
    val popupData: PopupData?,
    val requestParam: PopupQueryDTO
) {
    // ------------------------------
    // 基础数据
    val repository = GooglePayManager.getOrCreate(context)
    val loadingState = mutableStateOf(false);
    var currentDialog: DialogData? = null
    var countryCode: String = ""
    var orderInfo: OrderInfoModel = OrderInfoModel()

    val selectedPayState = mutableStateOf<Any?>(null);

    /**
     * When popupData or param is null, the chain yields null and toString() gives the text "null",
     * not an empty string.
     */
    val priceText = mutableStateOf(popupData?.param?.goodsPrice.toString())
    val moneyCodeState: MutableState<String?> = mutableStateOf(popupData?.param?.moneyCode)
    /**
     * Falls back to a new DialogData, so this state never holds null.
     */
    val dialogParamState: MutableState<DialogData> = mutableStateOf(popupData?.param ?: DialogData())

    /**
     * Starts at GOOGLE_PAY and, unlike ChargePayState, uses a non-null type.
     */
    val payTypeState = mutableStateOf(PayChannel.GOOGLE_PAY)         // 支付方式
    val payShowState = mutableStateOf(TPShow())
    var thirdPayItem: ThirdPayShowItemVO? = null
}
