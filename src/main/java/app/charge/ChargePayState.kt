/*
 * Holds the settings and Compose state of a payment page. It reads the "lang" and "isVip" extras
 * once, when the object is built. Many of the later properties are getters that return an earlier
 * MutableState object itself, not a copy, so a write through either name changes the same value
 * and updates everyone reading either name. The timers, flags and order fields are plain vars, so
 * Compose does not watch them and changing them redraws nothing. activityLauncher stays null until
 * setBackDispatcher is called.
 */
package app.charge

import android.content.Context
import android.content.Intent
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.mutableStateOf
import app.payment.GooglePayManager
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.order.AppUserCurrentPassVO
import com.eldetor.sv.newimage.models.order.OrderInfoModel
import com.eldetor.sv.newimage.models.antom.shop.GoodsList
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.t.order.TPGoodsItemDetail
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO
import com.eldetor.sv.newimage.models.wallet.WalletInfo
import paychannel.PayChannelLogic
import app.pay.PayChannel
import app.theme.PrefKeys
import app.util.PreferenceStore
import java.util.ArrayList

/**
 * 支付页面管理类
 */
class ChargePayState(val intent: Intent?, var cContext: Context, scene: Int) {
    // ------------------------------
    // 基础数据
    var activityLauncher: OnBackPressedDispatcher? = null
    val helper: PayChannelLogic = PayChannelLogic()
    /**
     * Falls back to "zh" when the intent is null or has no "lang" extra. The value is read once,
     * so later changes to the intent are not seen.
     */
    val lang: String = intent?.getStringExtra("lang") ?: "zh"
    /**
     * getBooleanExtra already returns false for a missing key, so the elvis only covers a null
     * intent.
     */
    val vip: Boolean = intent?.getBooleanExtra("isVip", false) ?: false;

    // ------------------------------
    // 支付相关业务类
    val repository: GooglePayManager = GooglePayManager.getInstance(cContext)
    val loadingState = mutableStateOf(false);
    val visibleState = mutableStateOf(true)       // 默认可见
    /**
     * A nullable Boolean, so readers can see three values: false, true or null.
     */
    val errorState = mutableStateOf<Boolean?>(false)

    // ------------------------------
    // Compose 数据
    val priceState = mutableStateOf<Any?>(null)
    val dataState = mutableStateOf<GoodsList?>(null)
    var flagState = mutableStateOf<Boolean?>(null)
    var refreshState = mutableStateOf<Boolean?>(null)

    val walletState = mutableStateOf(WalletInfo())   // 用户钱包信息
    val submitState = mutableStateOf(false)
    var confirmState = mutableStateOf(false)
    val showState = mutableStateOf(TPShow())
    /**
     * Starts at GOOGLE_PAY, and the nullable type lets the channel be cleared.
     */
    val payTypeState = mutableStateOf<PayChannel?>(PayChannel.GOOGLE_PAY)         // 支付方式
    /**
     * The polling flag and the two timers are plain fields, so changing them triggers no
     * recomposition.
     */
    var polling: Boolean = false
    var pollTimer: java.util.Timer? = null
    var retryTimer: java.util.Timer? = null
    var payload: Any? = null
    val processing = mutableStateOf(false)
    var thirdPayItem: ThirdPayShowItemVO? = null
    var userPass: AppUserCurrentPassVO? = null
    var items: ArrayList<Any>? = null
    /**
     * Starts as an empty OrderInfoModel rather than null, so readers need no null check.
     */
    var orderInfo: OrderInfoModel = OrderInfoModel()

    // ------------------------------
    var goodsDetail: TPGoodsItemDetail? = null
    var inputText: String = ""
    var result: Any? = null
    var pendingPay: Boolean = false
    var handled: Boolean = false
    var chargeScene: ChargeScene = ChargeScene.RECHARGE_PAGE;

    // Names the page, the logic and the order flows read (one property per concept).
    val language: String get() = lang
    val context: Context get() = cContext
    val payChannelLogic: PayChannelLogic get() = helper
    val payChannelState = mutableStateOf(false)      // 支付渠道弹窗可见
    /**
     * Returns dataState itself, so selectedGoods.value = x is the same write as dataState.value =
     * x.
     */
    val selectedGoods get() = dataState
    /**
     * selectedState and tpShow both return showState, so all three names share one value.
     */
    val selectedState get() = showState
    val tpShow get() = showState
    /**
     * popupState and payChannel both return payTypeState.
     */
    val popupState get() = payTypeState
    val payChannel get() = payTypeState
    val purchasing get() = processing
    val loading get() = loadingState
    val walletInfo get() = walletState
    val googlePayManager: GooglePayManager get() = repository
    /**
     * googlePayGoods and thirdPayGoods are separate from dataState. goodsList below returns
     * googlePayGoods, not dataState.
     */
    val googlePayGoods = mutableStateOf<GoodsList?>(null)
    val thirdPayGoods = mutableStateOf<GoodsList?>(null)
    val goodsList get() = googlePayGoods
    val selectedVip = mutableStateOf<VipInfo?>(null)
    var selectedItem: Any? = null
    /**
     * Reads chargeScene on every access, so it follows later assignments. It is never null,
     * because chargeScene is a non-null var.
     */
    val scene: ChargeScene? get() = chargeScene
    /** Country code sent as the orders' countryCode. */
    val countryCode: String get() = PreferenceStore.resolve(PrefKeys.countryCodeKey)

    fun setBackDispatcher(dispatcher: OnBackPressedDispatcher?) {
        activityLauncher = dispatcher
    }
}
