/*
 * Shows a time-limited membership coupon as a dialog whose visibility, coupon data and payment
 * options come from a VipDiscountLogic kept in a top-level field. Coupon copies its remembered
 * controller into that field, hides itself while popupVisible is false, and otherwise renders
 * BodyWidget. BodyWidget shows DetailWidget, which lays ContentWidget over a background image. The
 * allowJHPay flag of the TPShow state picks between a plain subscribe layout and a taller one with
 * a payment-channel picker. Every close path (dialog dismiss, close icon, subscribe) ends in
 * onPopupDismissed, while purchases are handed to the charge logic from getLogicCharge.
 */
package coupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.shop.VipDiscountPopup
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO

import app.ui.widget.BigButton
import app.charge.getLogicCharge

import app.res.DrawableRes
import app.res.MipmapRes
import app.res.StringResources

import app.theme.AppColors

import app.util.TimeFormatter

import app.pay.PayChannel

import app.membership.widget.PayChannelsNew

/**
 * 优惠券弹窗
 */
private var mController = VipDiscountLogic()
/**
 * Returns whatever mController holds at call time, so the click handlers below reach the instance
 * Coupon last stored there.
 */
val controller: VipDiscountLogic get() = mController

/**
 * This is read from the controller when the file loads and reassigned each time Coupon composes.
 */
private var mState = mController.state
/**
 * Like controller, this reflects the latest assignment made in Coupon rather than a fixed
 * snapshot.
 */
val state: VipDiscountState get() = mState

@Composable
fun Coupon() {
    // remember keeps the top-level controller, so a show request made through it before Coupon
    // composes, or while it is out of composition, reaches this dialog. It is copied back into
    // the top-level fields so that non-composable handlers, such as onSubscribeClick and
    // onCloseClick, act on the instance this dialog observes.
    val controller = remember { mController }
    val state = controller.state
    // These assignments run before the visibility check, so the fields point at the live
    // controller even while the popup is hidden.
    mController = controller
    mState = controller.state
    // Returning early leaves no Dialog in the composition, so the dialog window closes as soon as
    // popupVisible turns false.
    if (!state.popupVisible.value) return

    // A back press or outside tap triggers onDismissRequest and goes through the same
    // onPopupDismissed call as the close icon and the subscribe button.
    Dialog(
        onDismissRequest = { dismiss(controller) }
    ) {
        // The selected pay channel comes from the charge logic's state, not from VipDiscountState,
        // so the charge logic sees the same selection this dialog shows.
        BodyWidget(state, getLogicCharge().state.payChannel, state.paymentShow)
    }
}

fun dismiss(controller: VipDiscountLogic){
    controller.onPopupDismissed()
}

// 核心数据widget
@Composable
fun DetailWidget(state: VipDiscountState, payChannel: MutableState<PayChannel?>, showAntomPay: MutableState<TPShow>) {
    // TopStart alignment stacks ContentWidget over the top-left of the background image, so the
    // image sets the card's drawn size.
    Box(contentAlignment = Alignment.TopStart) {
        // The taller background (366 dp against 336 dp) leaves room for the payment-channel picker
        // that ContentWidget adds when allowJHPay is true.
        Image(
            painter = painterResource(if (showAntomPay.value.allowJHPay) MipmapRes.pic_coupon_bg_h else MipmapRes.pic_coupon_bg),
            contentDescription = "pic_coupon_bg",
            modifier = Modifier.size(width = 300.dp, height = 366.dp.takeIf { showAntomPay.value.allowJHPay } ?: 336.dp),
        )
        ContentWidget(state, payChannel, showAntomPay)
    }
}

@Composable
fun OffWidget(coupon: MutableState<VipDiscountPopup>) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // Reads the discount through a nullable appVipInfoVO, so the text follows whatever
        // popupData currently holds.
        Text(
            text = "${coupon.value.appVipInfoVO?.totalDiscount}%",
            color = AppColors.brand,
            fontSize = 40.sp, // 比商品数字更大
            fontWeight = FontWeight.ExtraBold,
            fontFamily = AppColors.fontFamily,
            lineHeight = 40.sp,
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "OFF",
            color = AppColors.brand,
            fontSize = 20.sp, // 字体更小
            fontWeight = FontWeight.ExtraBold,
            fontFamily = AppColors.fontFamily,
            lineHeight = 40.sp,
        )
    }
}

@Composable
fun Point(){
    Text(
        text = ":",
        color = AppColors.rose,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
    )
}

@Composable
fun PriceWidget(coupon: MutableState<VipDiscountPopup>){
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ){
        // Shows the goods price followed by the first_week string, formatted with the argument 2.
        Text(
            //价格 + 首周价格（原价）
            text = "$" + "${coupon.value.appVipInfoVO?.goodsPrice} ${stringResource(StringResources.first_week, 2)}",
            color = AppColors.brand,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 14.sp,
        )
        Spacer(modifier = Modifier.width(5.dp))
        // The struck-through original per-week price sits next to the discounted price for
        // comparison.
        Text(
            text = "$" + "${coupon.value.appVipInfoVO?.vipOriginalPrice}" + "${stringResource(StringResources.per_week)}",
            color = AppColors.brand,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            textDecoration = TextDecoration.LineThrough,
            lineHeight = 14.sp,
        )
    }
}

@Composable
fun SubscribeButton(coupon: MutableState<VipDiscountPopup>){
    BigButton(
        textRes = StringResources.subscribe_now,
        width = 253.dp,
        height = 40.dp,
        onClick = {
            onSubscribeClick(coupon)
        }
    )
}

private fun onSubscribeClick(coupon: MutableState<VipDiscountPopup>) {
    // Without appVipInfoVO, an empty VipInfo() is passed instead, and the purchase is tagged with
    // the TOP_UP_DISCOUNT charge scene.
    getLogicCharge().onVipSelected(coupon.value.appVipInfoVO ?: VipInfo(), ChargeScene.TOP_UP_DISCOUNT)
    // Uses the top-level controller, which Coupon keeps equal to the instance it observes, so this
    // hides the visible dialog.
    controller.onPopupDismissed() // 发起支付后关闭弹窗
}

@Composable
fun TimeCard(time: String){
    Box(
        modifier = Modifier
            .size(20.dp)
            .background(AppColors.coral, RoundedCornerShape(2.dp)),
        contentAlignment = Alignment.Center  // 文字居中
    ) {
        Text(
            text = time,
            color = AppColors.brand,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center  // 文字居中
        )
    }
}

@Composable
fun TimeLimitedWidget(coupon: MutableState<VipDiscountPopup>){
    // remember keeps the first MutableState passed on this call site, so a different state object
    // passed on a later recomposition is ignored here.
    val rememberedCoupon = remember { coupon }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // splitDuration must return at least three parts, because indexes 0, 1 and 2 are read
        // below, and each part fills one TimeCard. The value is read during composition, so the
        // cards update when remainTimeState changes.
        val time = TimeFormatter.splitDuration(rememberedCoupon.value.remainTimeState.longValue)
        Text(
            text = stringResource(StringResources.limit_time), //  限时优惠
            color = AppColors.rose,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The three cards are separated by two Point colons, giving a layout such as
        // card:card:card.
        TimeCard(time[0])
        Point()
        TimeCard(time[1])
        Point()
        TimeCard(time[2])
    }
}

@Composable
fun TipsWidget(){
    Text(
        text = stringResource(StringResources.vip_cancel_renew_prompt),
        color = AppColors.silver,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
fun TitleWidget() {
    Text(
        text = stringResource(StringResources.membership_coupon),
        fontSize = 23.sp,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = AppColors.fontFamily,
        style = TextStyle(
            brush = Brush.verticalGradient(
                colors = AppColors.peachGradient.toList()
            )
        )
    )
}

@Composable
fun BodyWidget(state: VipDiscountState = VipDiscountState(), payChannel: MutableState<PayChannel?> = mutableStateOf(PayChannel.GOOGLE_PAY), showAntomPay: MutableState<TPShow> = mutableStateOf(TPShow())) {
    // The heights add up from the children: 366 + 15 spacer + 24 close icon = 405, and 336 + 15 +
    // 24 = 375, matching the two background sizes in DetailWidget.
    Column(
        modifier = Modifier.size(width = 300.dp, height = 405.dp.takeIf { showAntomPay.value.allowJHPay } ?: 375.dp)
            .background(AppColors.cardBackground),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        DetailWidget(state, payChannel, showAntomPay)
        Spacer(modifier = Modifier.height(15.dp))
        // The close icon sits below the coupon card, outside the background image, and uses a
        // fresh interaction source with no ripple.
        Image(
            painter = painterResource(DrawableRes.ic_close),
            contentDescription = "ic_close",
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null, // ← 这里是禁用点击反馈效果的关键
                    onClick = { onCloseClick() }
                )
        )
    }
}

/**
 * Like onSubscribeClick, this acts through the top-level controller rather than a parameter.
 */
private fun onCloseClick(): Unit {
    controller.onPopupDismissed()
}

@Composable
fun ContentWidget(state: VipDiscountState, payChannel: MutableState<PayChannel?>, theTPShow: MutableState<TPShow>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TitleWidget()
        Spacer(modifier = Modifier.height(10.dp))

        // All three coupon widgets share state.popupData, so one update to it refreshes the timer,
        // discount and price together.
        TimeLimitedWidget(state.popupData)
        Spacer(modifier = Modifier.height(49.5.dp))

        OffWidget(state.popupData)
        PriceWidget(state.popupData)
        // Without third-party pay, the button gets a 60 dp gap above and 15 dp below. With it, a
        // 32.5 dp gap, the channel picker and a 12 dp gap take the same vertical room within the
        // taller card.
        if (!theTPShow.value.allowJHPay) {
            Spacer(modifier = Modifier.height(60.dp))
            SubscribeButton(state.popupData)
            Spacer(modifier = Modifier.height(15.dp))
        }else{
            Spacer(modifier = Modifier.height(32.5.dp))
            // payChannel is passed as selectedPay, so the picker reads and can update the charge
            // logic's selected channel.
            PayChannelsNew(
                backgroundColor = AppColors.cardBackground,
                bottomGap = 84.0,
                selectedPay = payChannel,
                payInfo = theTPShow,
                onSelect = ::onPayChannelSelected,
            )
            SubscribeButton(state.popupData)
            Spacer(modifier = Modifier.height(12.dp))
        }
        TipsWidget()
    }
}

/**
 * Starts a third-party payment straight from a channel tap in the picker.
 */
fun onPayChannelSelected(channel: PayChannel, thirdPayShowItemVO: ThirdPayShowItemVO){
    // Unlike onSubscribeClick, this leaves popupVisible untouched, so the dialog stays open after
    // a channel is chosen.
    getLogicCharge().payWithThirdParty(channel, thirdPayShowItemVO)
}
