/*
 * Builds two Compose screens, a top-up page and a VIP center, which share one layout made of
 * ChargeContent, a coupon dialog and a pay-channel bottom sheet. Each screen creates its
 * ChargePageLogic once with remember. On every composition it then stores that logic and its state
 * in the top-level logicCharge and stateCharge, which is how the EventBus listeners registered by
 * the screen reach it. Purchase clicks from the content and from the sheet go to that logic,
 * tagged with a fixed ChargeScene per screen. Back presses go to the logic unless confirmState is
 * true.
 */
package app.charge

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.pay.widget.ChargeContent
import app.res.StringResources
import app.theme.AppColors
import app.ui.widget.LoadingView
import app.ui.widget.TopBar
import com.eldetor.sv.newimage.base.BaseActivity
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.shop.VipDiscountPopup
import app.payment.coupon.CouponDialog
import app.constants.PopupPosition
import org.greenrobot.eventbus.EventBus
import androidx.navigation.NavHostController
import paychannel.PayChannelBottomSheet

/**
 * 作用：对接通用充值页（ChargeContent）
 * 使用方式：
 * 1. 作为普通充值：传 isVip = false
 * 2. 作为VIP中心：传 isVip = true
 */
// 充值页全局状态管理
lateinit var logicCharge: ChargePageLogic
/**
 * Each page reassigns both globals on every composition, and the pay listeners read them, so
 * listener events go to whichever page composed last.
 */
lateinit var stateCharge: ChargePayState

/**
 * Top-up variant: passes false to ChargeContent, tags purchases MY_WALLET_DISCOUNT, and receives
 * success, cancel and error events through WalletPayListener.
 */
@Composable
fun ChargePage(
    intent: Intent? = null, activity: BaseActivity? = null, navCtrl: NavHostController
) {
    // Uses the activity's base context when an activity is passed, otherwise the composition's
    // context.
    val context = activity?.baseContext ?: LocalContext.current
    // 获取返回键手势调度器
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // 已存在上一次的充值逻辑时，同步当前语言
    if (::logicCharge.isInitialized && ::stateCharge.isInitialized) {
        // This runs before the reassignment below, so it acts on the logic left by the latest
        // composition of either page; on the first composition in the process both are
        // uninitialized and the call is skipped.
        logicCharge.initLanguage(stateCharge.language, context)
    }
    // No keys are given, so the logic and its state survive recompositions, and a changed intent
    // or activity is ignored until the page leaves composition.
    val logic = remember {
        ChargePageLogic(
            intent = intent, context = context, activity = activity,
            popUpPage = VipDiscountPopup.PAGE_TOP_UP, fromPlace = PopupPosition.WALLET
        )
    }
    val state = logic.state
    // Called on every composition so the state holds the current dispatcher, which is null when no
    // owner is provided.
    state.setBackDispatcher(backDispatcher)
    logicCharge = logic
    stateCharge = state
    // 全局状态（整合余额（用户钱包信息）、商品列表（所有充值选项））
    val walletState = remember { stateCharge.walletState }
    val dataState = remember { stateCharge.dataState }
    // Keyed on Unit: the listener registers once when the page enters composition, and the
    // returned result unregisters it when the page leaves.
    DisposableEffect(Unit) {
        val listener = WalletPayListener().also { EventBus.getDefault().register(it) }
        WalletPayListenerDisposable(listener)
    }
    // 设置手势返回拦截
    BackHandler(enabled = !state.confirmState.value) {
        logic.onBackPressed()
    }

    // The top bar's nav button goes through the dispatcher, so it reaches the BackHandler above
    // just like a system back.
    Scaffold(
        Modifier.navigationBarsPadding(), topBar = {
            TopBar(title = stringResource(StringResources.top_up), onNavClick = {
                backDispatcher?.onBackPressed()
            })
        }, containerColor = AppColors.title, content = { padding ->
            println(padding)
            Box {
                // 通用充值页内容
                ChargeContent.ChargeContent(
                    walletState.value.payBalance,
                    walletState.value.bonusBalance,
                    dataState.value?.timeList ?: emptyList(),
                    dataState.value?.passInfos ?: emptyList(),
                    dataState.value?.vipInfos ?: emptyList(),
                    { logicCharge.buyOneTime(it, ChargeScene.MY_WALLET_DISCOUNT) },
                    { logicCharge.buyPass(it, ChargeScene.MY_WALLET_DISCOUNT) },
                    { logicCharge.buyVip(it, ChargeScene.MY_WALLET_DISCOUNT) },
                    padding,
                    false,
                    navCtrl,
                    stateCharge.selectedState,
                    stateCharge.loadingState,
                    stateCharge.popupState,
                    logic
                )
                // The dialog and the sheet come after the content in the Box, so they draw above
                // it; a channel chosen in the sheet calls buyGoodsItem with its detail and scene.
                CouponDialog()
                PayChannelBottomSheet(state.payChannelState, state.payChannelLogic) { detail, scene ->
                    logicCharge.buyGoodsItem(detail, scene)
                }
            }
        })
}

/**
 * 作用：VIP中心入口
 */
@Composable
fun VipCenterPage(
    intent: Intent? = null, activity: BaseActivity? = null, navCtrl: NavHostController
) {
    val context = activity?.baseContext ?: LocalContext.current
    // 已存在上一次的充值逻辑时，同步当前语言
    if (::logicCharge.isInitialized && ::stateCharge.isInitialized) {
        logicCharge.initLanguage(stateCharge.language, context)
    }
    // Same setup as ChargePage, but with the VIP popup page and position; purchases here are
    // tagged RECHARGE_PAGE and ChargeContent gets true.
    val logic = remember {
        ChargePageLogic(
            intent = intent, context = context, activity = activity,
            popUpPage = VipDiscountPopup.PAGE_VIP, fromPlace = PopupPosition.VIP
        )
    }
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val state = logic.state
    state.setBackDispatcher(backDispatcher)
    logicCharge = logic
    stateCharge = state
    val walletState = remember { stateCharge.walletState }
    val dataState = remember { stateCharge.dataState }
    // This page subscribes to no PayErrorEvent handler.
    DisposableEffect(Unit) {
        val listener = VipPayListener().also { EventBus.getDefault().register(it) }
        VipPayListenerDisposable(listener)
    }

    BackHandler(enabled = !state.confirmState.value) {
        logic.onBackPressed()
    }

    Scaffold(
        Modifier.navigationBarsPadding(), topBar = {
            if (!stateCharge.vip) {
                // When stateCharge.vip is true there is no top bar, so only system back reaches
                // the BackHandler.
                TopBar(
                    title = stringResource(StringResources.top_up),
                    onNavClick = { backDispatcher?.onBackPressed() }
                )
            }
        }, containerColor = AppColors.title, content = { padding ->
            println(padding)
            Box {
                // 复用通用内容布局
                ChargeContent.ChargeContent(
                    walletState.value.payBalance,
                    walletState.value.bonusBalance,
                    dataState.value?.timeList ?: emptyList(),
                    dataState.value?.passInfos ?: emptyList(),
                    dataState.value?.vipInfos ?: emptyList(),
                    { logicCharge.buyOneTime(it, ChargeScene.RECHARGE_PAGE) },
                    { logicCharge.buyPass(it, ChargeScene.RECHARGE_PAGE) },
                    { logicCharge.buyVip(it, ChargeScene.RECHARGE_PAGE) },
                    padding,
                    true,
                    navCtrl,
                    stateCharge.selectedState,
                    stateCharge.loadingState,
                    stateCharge.popupState,
                    logic
                )
                // Only this page draws LoadingView itself; ChargePage just hands loadingState to
                // ChargeContent.
                if (state.loadingState.value) {
                    LoadingView()
                }
                CouponDialog()
                PayChannelBottomSheet(state.payChannelState, state.payChannelLogic) { detail, scene ->
                    logicCharge.buyGoodsItem(detail, scene)
                }
            }
        })
}
