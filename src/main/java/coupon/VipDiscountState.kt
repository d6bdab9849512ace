package coupon

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.eldetor.sv.newimage.models.shop.VipDiscountPopup
import com.eldetor.sv.newimage.models.t.order.TPShow
import java.util.Timer

/**
 * 会员折扣弹框的状态
 */
class VipDiscountState {
    // 控制大弹窗可见性的状态
    val popupVisible : MutableState<Boolean> = mutableStateOf(false) // 默认为false（不显示）

    // 弹窗数据
    val popupData : MutableState<VipDiscountPopup> = mutableStateOf(VipDiscountPopup())

    // 弹窗展示数据
    val paymentShow : MutableState<TPShow> = mutableStateOf(TPShow())

    // 弹框倒计时定时器
    var timer : Timer? = null

    // 弹框上报状态（防止重复上报）
    var pending : Boolean = false
}
