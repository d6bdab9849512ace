/*
 * Holds the VIP discount popup's Compose state and its countdown Timer for VipDiscountLogic; it
 * starts hidden, with default popup and payment data.
 */
package app.payment.coupon

import androidx.compose.runtime.mutableStateOf
import com.eldetor.sv.newimage.models.shop.VipDiscountPopup
import com.eldetor.sv.newimage.models.t.order.TPShow
import java.util.Timer

class VipDiscountState {
    var timer: Timer? = null

    val visibleState = mutableStateOf(false)
    val popupState = mutableStateOf(
        VipDiscountPopup()
    )
    val loadingFlag = mutableStateOf(false)

    val tpShowState = mutableStateOf(TPShow())
}
