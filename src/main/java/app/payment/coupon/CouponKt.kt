package app.payment.coupon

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

import app.ui.widget.BigButton
import app.res.DrawableRes
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import app.purchase.paymentViewModel
import app.purchase.uiState
import app.membership.widget.PayChannelsNew

import app.util.TimeFormatter
import app.pay.PayChannel

// Logic and state of the most recently composed coupon dialog, used by the click handlers.
var controller: VipDiscountLogic = VipDiscountLogic()

var state: VipDiscountState = controller.state

/**
 * Acts on the logic passed in, not on the global controller.
 */
private fun dismissDialog(logic: VipDiscountLogic) { logic.hidePopup() }

@Composable
private fun DialogContent(state: VipDiscountState) {
    // Pay channel and TPShow come from the shared uiState, so every coupon dialog reflects the
    // same channel selection.
    BodyWidget(state, uiState.payChannel, uiState.theTPShow)
}

@Composable
fun DetailWidget(
    state: VipDiscountState,
    payChannel: MutableState<PayChannel>,
    theTPShow: MutableState<TPShow>,
) {
    Box(contentAlignment = Alignment.TopStart) {
        // The taller background, 366dp instead of 336dp, leaves 30dp for the pay channel picker.
        Image(
            painter = painterResource(if (theTPShow.value.allowJHPay) MipmapRes.pic_coupon_bg_h else MipmapRes.pic_coupon_bg),
            contentDescription = "pic_coupon_bg",
            modifier = Modifier.size(300.dp, if (theTPShow.value.allowJHPay) 366.dp else 336.dp),
        )
        ContentWidget(state, payChannel, theTPShow)
    }
}

@Composable
fun OffWidget(coupon: MutableState<VipDiscountPopup>) {
    Row(verticalAlignment = Alignment.Bottom) {
        Text(
            text = "${coupon.value.appVipInfoVO?.totalDiscount}%",
            color = AppColors.brand,
            fontSize = 40.sp,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = AppColors.fontFamily,
            lineHeight = 40.sp,
        )

        Spacer(Modifier.width(4.dp))

        Text(
            text = "OFF",
            color = AppColors.brand,
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = AppColors.fontFamily,
            lineHeight = 40.sp,
        )
    }
}

@Composable
private fun ColonWidget() {
    Text(
        text = ":",
        color = AppColors.rose,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
    )
}

@Composable
fun PriceWidget(coupon: MutableState<VipDiscountPopup>) {
    Row(verticalAlignment = Alignment.Bottom) {
        Text(
            text = "$${coupon.value.appVipInfoVO?.goodsPrice} ${stringResource(StringResources.first_week, 2)}",
            color = AppColors.brand,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 14.sp,
        )

        Spacer(Modifier.width(5.dp))

        Text(
            text = "$${coupon.value.appVipInfoVO?.vipOriginalPrice}${stringResource(StringResources.per_week)}",
            color = AppColors.brand,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            textDecoration = TextDecoration.LineThrough,
            lineHeight = 14.sp,
        )
    }
}

@Composable
fun SubscribeButton(coupon: MutableState<VipDiscountPopup>) {
    BigButton(
        textRes = StringResources.subscribe_now,
        width = 253.dp,
        height = 40.dp,
        onClick = { onSubscribeClick(coupon) },
    )
}

private fun onSubscribeClick(state: MutableState<VipDiscountPopup>) {
    // A missing appVipInfoVO falls back to an empty VipInfo instead of skipping the purchase.
    paymentViewModel.payForVip(state.value.appVipInfoVO ?: VipInfo(),
        ChargeScene.TOP_UP_DISCOUNT)
    // The popup is hidden right after the purchase call returns, through the global controller.
    controller.hidePopup()
}

@Composable
fun TimeCard(time: String) {
    Box(
        modifier = Modifier
            .size(20.dp)
            .background(AppColors.coral, RoundedCornerShape(2.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = time,
            color = AppColors.brand,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun TimeLimitedWidget(coupon: MutableState<VipDiscountPopup>) {
    // Remembered once, so a different MutableState passed on a later recomposition is ignored.
    // Only the first instance is read.
    val rememberedCoupon = remember { coupon }

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Reading remainTimeState here makes the row recompose whenever the remaining time
        // changes. Indexes 0 to 2 are read, so splitDuration must return at least three parts.
        val ss = TimeFormatter.splitDuration(rememberedCoupon.value.remainTimeState.longValue)

        Text(
            text = stringResource(StringResources.limit_time),
            color = AppColors.rose,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )

        Spacer(Modifier.width(10.dp))

        TimeCard(ss[0])

        ColonWidget()

        TimeCard(ss[1])

        ColonWidget()

        TimeCard(ss[2])
    }
}

@Composable
private fun TipsWidget() {
    Text(
        text = stringResource(StringResources.vip_cancel_renew_prompt),
        color = AppColors.silver,
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun TitleWidget() {
    Text(
        text = stringResource(StringResources.membership_coupon),
        fontSize = 23.sp,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = AppColors.fontFamily,
        style = TextStyle(brush = Brush.verticalGradient(AppColors.peachGradient.toList())),
    )
}

private fun onCloseClick() {
    controller.hidePopup()
}

@Composable
private fun BodyWidget(
    state: VipDiscountState = VipDiscountState(),
    payChannel: MutableState<PayChannel> = mutableStateOf(PayChannel.GOOGLE_PAY),
    theTPShow: MutableState<TPShow> = mutableStateOf(TPShow()),
) {
    // Height is the detail image plus the 15dp spacer and the 24dp close icon: 336 + 15 + 24 =
    // 375, or 366 + 15 + 24 = 405 when allowJHPay is set.
    Column(
        modifier = Modifier
            .size(300.dp, if (theTPShow.value.allowJHPay) 405.dp else 375.dp)
            .background(AppColors.cardBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        DetailWidget(
            state = state,
            payChannel = payChannel,
            theTPShow = theTPShow,
        )
        Spacer(Modifier.height(15.dp))
        // No ripple is drawn on the close icon. The interaction source is remembered so it
        // survives recomposition.
        Image(
            painter = painterResource(DrawableRes.ic_close),
            contentDescription = "ic_close",
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onCloseClick() },
                ),
        )
    }
}

@Composable
fun ContentWidget(
    state: VipDiscountState,
    payChannel: MutableState<PayChannel>,
    theTPShow: MutableState<TPShow>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TitleWidget()

        Spacer(Modifier.height(10.dp))

        TimeLimitedWidget(state.popupState)

        Spacer(Modifier.height(49.5.dp))

        OffWidget(state.popupState)

        PriceWidget(state.popupState)

        // Without JH pay only the subscribe button is shown. With it, the channel picker sits
        // above the button and the spacers shrink from 60/15 to 32.5/12.
        if (!theTPShow.value.allowJHPay) {
            Spacer(Modifier.height(60.dp))
            SubscribeButton(state.popupState)
            Spacer(Modifier.height(15.dp))
        } else {
            Spacer(Modifier.height(32.5.dp))
            PayChannelsNew(
                backgroundColor = AppColors.cardBackground,
                bottomGap = 84.0,
                selectedPay = payChannel,
                payInfo = theTPShow,
                onSelect = { channel, vo ->
                    paymentViewModel.selectChannel(channel, vo, true)
                },
            )
            SubscribeButton(state.popupState)
            Spacer(Modifier.height(12.dp))
        }

        TipsWidget()
    }
}

@Composable
fun CouponDialog() {
    val logic = remember { VipDiscountLogic() }
    val popupState = logic.state

    // Reassigned on every composition so that onSubscribeClick and onCloseClick, which go through
    // the global, hide this dialog's own logic rather than the one created at startup.
    controller = logic
    // Kept paired with controller, so state always belongs to the current controller.
    state = logic.state

    // Nothing is composed, not even the Dialog window, while visibleState is false.
    if (!popupState.visibleState.value) return

    // Back press and outside taps use the logic captured here, not the global controller.
    Dialog(onDismissRequest = { dismissDialog(logic) }) {
        DialogContent(popupState)
    }
}
