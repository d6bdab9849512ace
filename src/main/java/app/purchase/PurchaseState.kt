/*
 * Holds the state of a purchase sheet, mixing Compose mutable states, which trigger recomposition
 * when written, with plain vars, which do not. Several getters are aliases that return the same
 * backing state object, so writing through any alias changes what every other alias reads.
 * activity and context are lateinit and must be assigned before they are read, context through
 * setAppContext.
 */
package app.purchase

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.eldetor.sv.newimage.models.antom.shop.GoodsList
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.order.AppUserCurrentPassVO
import com.eldetor.sv.newimage.models.order.OrderInfoModel
import com.eldetor.sv.newimage.models.series.response.UnlockModel
import com.eldetor.sv.newimage.models.t.order.TPGoodsItemDetail
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO
import com.eldetor.sv.newimage.models.wallet.WalletInfo
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import paychannel.PayChannelLogic
import app.pay.PayChannel
import app.theme.PrefKeys
import app.util.PreferenceStore
import java.util.Timer

/**
 * The constructor argument only seeds visibleState.
 */
class PurchaseState(visible: Boolean) {
    val loadingState = mutableStateOf(false)
    val visibleState = mutableStateOf(visible)
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var activity: VideoListPlayerActivity
    lateinit var context: Context
    var chargeScene: ChargeScene? = null
    var pageTitle = ""
    var pollTimer: Timer? = null
    var countdownTimer: Timer? = null
    val priceState = mutableStateOf(false)
    var enabled = false
    var active = false
    val confirmState = mutableStateOf(true)
    val selectedGoods = mutableStateOf<Any?>(null)
    val walletState = mutableStateOf(WalletInfo())
    val couponState = mutableStateOf<Any?>(null)
    val orderState = mutableStateOf<Any?>(null)
    var orderInfo = OrderInfoModel()
    val payingState = mutableStateOf(false)
    var goodsList: GoodsList? = null
    var extraGoodsList: GoodsList? = null
    var unlockState = mutableStateOf(UnlockModel())
    var pageIndex = mutableIntStateOf(0)
    val payShowState = mutableStateOf(TPShow())
    var payload: Any? = null
    var thirdPayItem: ThirdPayShowItemVO? = null
    var goodsDetail : TPGoodsItemDetail? = null
    var firstLoad = true
    /**
     * Until something writes to it, the selected channel is GOOGLE_PAY.
     */
    val payChannelState = mutableStateOf(PayChannel.GOOGLE_PAY) // 默认使用google_pay
    val payChannelLogic = PayChannelLogic()
    var userPass: AppUserCurrentPassVO? = null
    var tag: Any? = null
    // Names the sheet, the handlers and the player read (one property per concept).
    val goodsState = mutableStateOf<GoodsList?>(null)
    /**
     * These getters read plain vars on each access, so changing goodsList or extraGoodsList does
     * not by itself trigger recomposition.
     */
    val googlePayGoods: GoodsList? get() = goodsList
    val balanceGoods: GoodsList? get() = extraGoodsList
    val payChannel get() = payChannelState
    val selectedVip = mutableStateOf<VipInfo?>(null)
    val popupVisible = mutableStateOf(false)
    /**
     * sheetVisible and showPay both return visibleState, and tpShow and theTPShow both return
     * payShowState.
     */
    val sheetVisible get() = visibleState
    val showPay get() = visibleState
    val tpShow get() = payShowState
    val theTPShow get() = payShowState
    val loading get() = loadingState
    /** Country code sent as the orders' countryCode. */
    val countryCode: String get() = PreferenceStore.resolve(PrefKeys.countryCodeKey)

    /**
     * Only goodsList is updated here; goodsState is left unchanged.
     */
    fun setGoods(goods: GoodsList) {
        goodsList = goods
    }

    fun setAppContext(appContext: Context) {
        context = appContext
    }

    /**
     * Despite the name, this returns the matching VipInfo, or null, rather than a Boolean.
     */
    fun isVip(): VipInfo? = findActiveVipInfo()

    fun findActiveVipInfo() : VipInfo? {
        // The result is the first vipInfos entry whose vipExpireTime equals 1, or null when
        // goodsList is null, vipInfos is null, or no entry matches.
        return goodsList?.vipInfos?.find { it.vipExpireTime == 1 }
    }
    }
