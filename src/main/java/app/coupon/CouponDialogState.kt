package app.coupon

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import app.pay.PayChannel
import app.payment.GooglePayManager
import com.eldetor.sv.newimage.models.order.OrderInfoModel
import com.eldetor.sv.newimage.models.popup.popupsObject.DialogData
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO
import java.util.Timer

/**
 * State of the VIP coupon popup, shared by CouponDialogHandler and the CouponDialog composables.
 */
class CouponDialogState(
    val popupData: PopupData?,
    val popupDialog: VipPopup?,
    context: Context,
    val sourceId: PopupQueryDTO?
) {
    val googlePayManager = GooglePayManager.getOrCreate(context)
    // Billing country code; the pay channels are loaded once it is known.
    var countryCode: String = ""
    var timer: Timer? = null
    val dialogVisible = mutableStateOf(true)
    val isSubmitting = mutableStateOf(false)
    var currentDialog: DialogData? = null
    var orderInfo: OrderInfoModel = OrderInfoModel()

    val selectedChannel = mutableStateOf(PayChannel.GOOGLE_PAY)
    var selectedThirdPay: ThirdPayShowItemVO? = null
    val tpShow = mutableStateOf(TPShow())

    // Falls back to an empty DialogData, so readers never see null.
    val dialogData: MutableState<DialogData> = mutableStateOf(popupData?.param ?: DialogData())
    val countdownSeconds = mutableLongStateOf(popupData?.param?.countDownSeconds ?: 0L)

    // Until the Play product is loaded these hold the server prices (DialogData's own fallbacks).
    val priceValue = mutableDoubleStateOf(dialogData.value.priceRealDouble)
    val priceBeforeValue = mutableDoubleStateOf(dialogData.value.priceBeforeDouble)
    val moneyCode: MutableState<String?> = mutableStateOf(popupData?.param?.moneyCode)
}
