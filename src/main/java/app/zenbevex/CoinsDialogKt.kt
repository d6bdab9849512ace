/*
 * Builds a coin purchase popup. CoinsDialog creates one PopupPayLogic from the popup data and
 * keeps its state. It also registers a payment-success subscriber with EventBus for as long as the
 * dialog stays composed. BodyWidget stacks DetailWidget's offer artwork under a bottom-anchored
 * column with optional pay channels, the price button and an optional close icon. Those controls
 * all call the shared PopupPayLogic, passing the activity read from LocalActivity, and reading its
 * MutableState values in composition makes the card recompose when the pay logic changes them.
 */
package app.zenbevex

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.MipmapRes as AppMipmaps
import app.res.StringResources
import app.theme.AppColors
import app.ui.widget.MyGlideImageDefault
import app.ui.widget.MyImageButton
import app.membership.widget.PayChannelsNew
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO
import org.greenrobot.eventbus.EventBus
import app.pay.PayChannel

/**
 * Defaults to null, so without a provider every reader gets a null activity and passes it on to
 * the pay logic.
 */
val LocalActivity = staticCompositionLocalOf<Activity?> { null }

/**
 * reportDto is required while the other inputs default to null or no-ops; the three data inputs go
 * to PopupPayLogic only once.
 */
@Composable
fun CoinsDialog(
    popupData: PopupData? = null,
    dialog: PopupDialogObject? = null,
    onBack: () -> Unit = {},
    onClose: () -> Unit = {},
    reportDto: PopupQueryDTO
) {
    // Null unless an ancestor provides LocalActivity; it goes to the subscriber, and BodyWidget
    // reads the same local again for its own callbacks.
    val activity = LocalActivity.current
    val context = LocalContext.current
    // No keys, so the pay logic is built once per dialog entry and later changes to dialog,
    // popupData or reportDto are not picked up.
    val payLogic = remember { PopupPayLogic(context, dialog, popupData, reportDto) }
    // Since payLogic is remembered, this captures one state holder for the dialog's whole time in
    // composition.
    val state = remember { payLogic.state }

    // Reading .value here subscribes CoinsDialog to channel visibility, so it recomposes when the
    // pay logic shows or hides the channels.
    val payShowState = state.payShowState.value
    val cardheight = if (payShowState.isShow) 420.dp else 374.dp

    // 注册 EventBus 生命周期，监听支付成功回调
    DisposableEffect(Unit) {
        // Keyed on Unit, so this runs once per entry. The same subscriber instance is registered
        // and unregistered, and it keeps the activity seen on the first composition.
        val subscriber = PaySuccessSubscriber(payLogic, activity)
        // EventBus throws if the subscriber's class declares no @Subscribe method, or if the same
        // object is registered twice; the Unit key keeps this to one registration.
        EventBus.getDefault().register(subscriber)
        // Unregistering on leave stops payment events from reaching pay logic whose dialog is
        // gone.
        onDispose {
            EventBus.getDefault().unregister(subscriber)
        }
    }
    // The fixed 315dp width matches the card built by BodyWidget and DetailWidget; the height
    // wraps that card.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .width(315.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        BodyWidget(
            state = state,
            payLogic = payLogic,
            onClick = onBack,
            onDismiss = onClose
        )
    }
}
/**
 * Every text reads through safe calls, so a null state or param prints "null" in the templates,
 * for example "+null%".
 */
@Composable
fun DetailWidget(state: PopupDialogState?) {
    // Children are placed by offsets from the top-left of this 315x310 box, so every offset is
    // measured on the background image.
    Box(
        modifier = Modifier.size(315.dp,310.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The background is drawn first, and each later Text is stacked on it in declaration
        // order.
        MyGlideImageDefault(
            AppMipmaps.icons_dialog_bg,
            modifier = Modifier.size(315.dp,310.dp),
        )
        // Sizing before offset keeps the box 158.5x32dp and then shifts it. Its center lands at
        // 78.5 + 79.25 = 157.75dp, about the middle of the 315dp width.
        Text(
            text = stringResource(StringResources.only_once),
            modifier = Modifier
                .size(158.5.dp,32.dp)
                .offset(78.5.dp, 4.dp),
            style = TextStyle(
                brush = Brush.verticalGradient(AppColors.sunsetGradient.toList()),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppColors.fontFamily,
                textAlign = TextAlign.Center,
            ),
        )
        // Base coin count on the left of the artwork.
        Text(
            text = "${state?.popupData?.param?.goodsNum}",
            modifier = Modifier
                .size(60.dp,34.dp)
                .offset(63.dp, 151.5.dp),
            color = AppColors.background,
            fontSize = 24.9.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppColors.fontFamily,
            textAlign = TextAlign.Center,
        )
        // Rotation comes after the offset, so the percent badge tilts 12 degrees counterclockwise
        // around its own box center.
        Text(
            text = "+${state?.popupData?.param?.goodsRewardPercent}%",
            modifier = Modifier
                .size(60.dp,34.dp)
                .offset(227.5.dp, 109.5.dp)
                .rotate(-12f),
            color = AppColors.background,
            fontSize = 14.29.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppColors.fontFamily,
            textAlign = TextAlign.Center,
        )
        // Bonus coin amount, placed to the right of the base count.
        Text(
            text = "${state?.popupData?.param?.goodsReward}",
            modifier = Modifier
                .size(65.dp,36.5.dp)
                .offset(186.dp, 149.dp),
            color = AppColors.background,
            fontSize = 26.82.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppColors.fontFamily,
            textAlign = TextAlign.Center,
        )
        // This label and the next set no fontFamily, so they use the default font rather than
        // AppColors.fontFamily.
        Text(
            text = stringResource(StringResources.coins),
            modifier = Modifier
                .size(39.5.dp,20.5.dp)
                .offset(74.dp, 203.5.dp),
            color = AppColors.background,
            fontSize = 14.53.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(StringResources.bonus2),
            modifier = Modifier
                .size(46.5.dp,22.dp)
                .offset(195.5.dp, 207.5.dp),
            color = AppColors.background,
            fontSize = 15.64.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )

    }
}
/**
 * Every parameter has a default, so it still lays out with no state. The button then falls back to
 * the bundled background, and its title reads "$null".
 */
@Composable
fun BodyWidget(
    state: PopupDialogState? = null,
    payLogic: PopupPayLogic? = null,
    onClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Reading .value subscribes BodyWidget to channel visibility, which drives both the card
    // height and the channel list.
    val payShowState = state?.payShowState?.value
    // Showing the pay channels adds 46dp to the card height, from 374 to 420.
    val cardHeight = if (payShowState?.isShow == true) 420.dp else 374.dp
    // Used by both the channel callback and the pay button, so a null here reaches the pay logic
    // as null.
    val activity = LocalActivity.current
    // The fixed height holds the 310dp artwork at the top, with the column stacked over its lower
    // part.
    Box(
        modifier = Modifier
            .width(315.dp)
            .height(cardHeight),
        contentAlignment = Alignment.TopStart,
    ) {
        // In CoinsDialog this is the same state object as `state`, because both come from
        // payLogic.state.
        DetailWidget(state = payLogic?.state)

        // The column is anchored to the bottom, so it overlaps the lower part of the 310dp detail
        // image. When channels appear, the card grows and the image stays at the top.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .width(315.dp)
                .align(Alignment.BottomStart),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Being shown already implies a non-null state, but the explicit check lets the
            // compiler smart-cast state for the lines below.
            if (payShowState?.isShow == true && state != null){
                val payTypeShow = state.payTypeState
                val payShort = state.payShowState
                // Both discount texts read the same dcText field, so the channel list gets one
                // value for both.
                val doCode = state.popupData?.param?.dcText
                val doCodeDiscount = state.popupData?.param?.dcText
                // Remembered with payLogic and activity as keys, so PayChannelsNew gets the same
                // lambda across recompositions.
                val onChannelSelected: (PayChannel, ThirdPayShowItemVO) -> Unit = remember(payLogic, activity) {
                    { payChannel: PayChannel, show: ThirdPayShowItemVO ->
                        payLogic?.selectPayChannel(payChannel, show,activity)
                    }
                }
                // payInfo is passed the payShowState holder itself rather than its value.
                PayChannelsNew(
                    backgroundColor = AppColors.accentBackground,
                    boxWidth = 84.0,
                    bottomGap = 0.0,
                    selectedPay = payTypeShow,
                    payInfo = payShort,
                    discountText = doCodeDiscount,
                    tgDiscountText = doCode,
                    onSelect = onChannelSelected
                )
                // This gap exists only while the channels are shown.
                Spacer(modifier = Modifier.height(10.dp))
            }
            // Uses the server's buttonFileUrl when the dialog params carry one. The title joins
            // the currency code, defaulting to "$", with the price text, and taps do nothing until
            // dialogParamState holds a value.
            MyImageButton(
                image = state?.dialogParamState?.value?.buttonFileUrl ?: AppMipmaps.coins_dialog_button_bg,
                width = 253.dp,
                height = 49.dp,
                title = "${state?.moneyCodeState?.value ?: "$"}${state?.priceText?.value}",
                textColor = AppColors.background,
                fontFamily = AppColors.fontFamily,
                fontSize = 19.sp,
                fontWeight = FontWeight.SemiBold,
                onClick = {
                    val click = state?.dialogParamState?.value ?: return@MyImageButton
                    payLogic?.onPayClick(click, activity = activity)
                },
            )
            Spacer(modifier = Modifier.height(15.dp))
            // The close icon appears only when the popup data marks the popup as cancelable.
            if (state?.popupData?.cancelAble == true) {
                // Remembered inside the condition, so it exists only while the icon is shown.
                val interactionSource = remember { MutableInteractionSource() }
                // Tapping the icon calls payLogic.release(), which does nothing when payLogic is
                // null.
                Image(
                    painter = painterResource(id = AppMipmaps.ic_close_circle),
                    contentDescription = "ic_close_circle",
                    modifier = Modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null, // 👉禁用那个波纹特效
                            onClick = {
                                payLogic?.release()
                            }
                        )
                )
            }
        }
    }
}
