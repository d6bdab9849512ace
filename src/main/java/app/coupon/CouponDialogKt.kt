/*
 * Renders a coupon dialog with Compose and passes user actions back to a CouponDialogHandler.
 * CouponDialog creates one handler and hands its CouponDialogState down the chain BodyWidget →
 * DetailWidget → ContentWidget, which draws the title, countdown, discount, prices, optional pay
 * channels and subscribe button. Close, channel selection and subscribe clicks call the handler.
 * While BodyWidget is in the composition, an EventBus subscriber forwards PurchaseResult events to
 * handler.onPaySuccess. The layout switches on tpShow.value.isShow: when true, the panel is taller
 * and the pay-channel picker appears above the subscribe button.
 */
package app.coupon

import android.app.Activity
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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eldetor.sv.newimage.models.popup.popupsObject.DialogData
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO
import app.ui.widget.BigButton
import app.membership.widget.PayChannelsNew
import app.res.DrawableRes
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import app.util.TimeFormatter
import app.pay.PayChannel
import org.greenrobot.eventbus.EventBus

/**
 * Does nothing; it is the default value of CouponDialog's onConfirm.
 */
fun emptyAction() {}

/**
 * Does nothing; it is the default value of CouponDialog's onDismiss.
 */
fun emptyCallback() {}

/**
 * Outer 300dp-wide panel that holds the background-and-content stack and, below it, an optional
 * close icon. The handler may be null, and then every action on the panel does nothing.
 */
@Composable
fun BodyWidget(
    d: CouponDialogState? = null,
    state: MutableState<PayChannel> = mutableStateOf(PayChannel.GOOGLE_PAY),
    tpShow: MutableState<TPShow> = mutableStateOf(TPShow()),
    handler: CouponDialogHandler? = null
){
    // Panel height is the DetailWidget background height plus the 15dp spacer plus the 24dp close
    // icon: 366 + 15 + 24 = 405 with pay channels, and 336 + 15 + 24 = 375 without. The icon's
    // space is reserved even when the icon is hidden.
    val height =  if (tpShow.value.isShow) 405.dp else 375.dp
    val activity = LocalHostActivity.current
    // Keyed on Unit, so it registers once on entry and disposes on exit. handler and activity are
    // captured from the first composition only.
    DisposableEffect(Unit) {
       // Returns a PaySubscriptionHandle, whose dispose unregisters the subscriber when BodyWidget
       // leaves the composition.
       registerPaySuccessListener(handler, activity)
    }
    Column(
        modifier = Modifier.size(300.dp, height)
            .background(AppColors.panelBackground),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ){
        DetailWidget(d, state, tpShow, handler)
        Spacer(modifier = Modifier.height(15.dp))
        // The comparison with true shows the icon only when cancelAble is true; a null d,
        // popupData or flag hides it.
        if (d?.popupData?.cancelAble == true) {
            Image(
                painter = painterResource(DrawableRes.ic_close),
                contentDescription = "ic_close",
                modifier = Modifier
                    .size(24.dp)
                    .clickable(remember { MutableInteractionSource() }, null) {
                        // dismissDialog calls handler.dismiss(hideEvent = true).
                        dismissDialog(handler)
                    },
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}

/**
 * Stacks the dialog's content vertically over the background image. The vertical gaps differ by
 * branch, so the content fits the 336dp or 366dp background chosen in DetailWidget.
 */
@Composable
fun ContentWidget(
    d: CouponDialogState?,
    state: MutableState<PayChannel>,
    tpShow: MutableState<TPShow>,
    handler: CouponDialogHandler?
){
    // The activity is read here during composition, because the onSelect lambda runs later,
    // outside composition, where composition locals cannot be read.
    val activity = LocalHostActivity.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ){
        TitleWidget()
        Spacer(modifier = Modifier.height(10.dp))
        // A null countdownSeconds is passed through, and TimeLimitedWidget then formats 0.
        TimeLimitedWidget(d?.countdownSeconds)
        Spacer(modifier = Modifier.height(30.5.dp))
        OffWidget(d?.dialogData)
        Spacer(modifier = Modifier.height(18.dp))
        PriceWidget(d)
        // Without third-party pay there is a 50dp gap before the button. With it, a 10.5dp gap is
        // followed by the channel picker and the button.
        if (!tpShow.value.isShow){
            Spacer(modifier = Modifier.height(50.dp))
            SubscribeButton(d?.dialogData, handler)
            Spacer(modifier = Modifier.height(15.dp))
        }else{
            Spacer(modifier = Modifier.height(10.5.dp))
            // The discount label and the tg discount label both get the same dcText value. The
            // picker reads and writes the shared selected-channel state passed as selectedPay.
            PayChannelsNew(
                modifier = Modifier.width(300.dp),
                backgroundColor = AppColors.panelBackground,
                boxWidth = 84.0,
                selectedPay = state,
                payInfo = tpShow,
                discountText = d?.popupData?.param?.dcText,
                tgDiscountText = d?.popupData?.param?.dcText,
                selectedBackground = d?.popupData?.param?.popupPayChannelSelectColor,
                unselectedBackground = d?.popupData?.param?.popupPayChannelUnSelectColor,
                selectedBorder = d?.popupData?.param?.popupPayChannelBorderColor,
                onSelect = { c, vo ->
                    onPayChannelSelected(handler, activity, c, vo)
                }
            )
            SubscribeButton(d?.dialogData, handler)
            Spacer(modifier = Modifier.height(12.dp))
        }
        TipsWidget(d?.dialogData)
    }
}

fun onPayChannelSelected(handler: CouponDialogHandler?, activity: Activity, channel: PayChannel, item: ThirdPayShowItemVO) {
    // With a null handler the selection is ignored.
    handler?.selectChannel(channel, item, activity)
}

/**
 * Shows a countdown read from a seconds state. Reading longValue inside composition makes this row
 * recompose on every change of the state.
 */
@Composable
fun TimeLimitedWidget(state: MutableLongState?) {
    Row(
        modifier = Modifier.height(20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ){
        // Seconds are converted to milliseconds before formatting, e.g. 3725 s becomes 3,725,000
        // ms. A null state formats 0L.
        val timeString = TimeFormatter.formatCountdown(
            state?.longValue?.times(1000) ?: 0L
        )
        Text(stringResource(StringResources.limit_time), color = AppColors.rose, fontWeight = FontWeight.Medium, fontSize = 14.sp)
        Spacer(modifier = Modifier.width(10.dp))
        // Indexes 0, 1 and 2 are read, so the formatter's result must have at least three parts.
        // They appear as three cards separated by colons.
        TimeCard(timeString[0])
        Point()
        TimeCard(timeString[1])
        Point()
        TimeCard(timeString[2])
    }
}

/**
 * A 20dp square with a vertical gradient and 2dp rounded corners that holds one countdown part.
 */
@Composable
fun TimeCard(time: String) {
    Box(
        Modifier
            .size(20.dp)
            .background(Brush.verticalGradient(AppColors.gradientBlue.toList()), RoundedCornerShape(2.dp)), contentAlignment = Alignment.Center){
        Text(time, color = AppColors.brand, fontWeight = FontWeight.Medium, fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

@Composable
fun Point(){
    Text(
        ":",
        color = AppColors.rose,
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp,
    )
}

/**
 * Shows the discount as a large "≈<discount>%" followed by a smaller "OFF". For example, discount
 * 30 gives "≈30%" and then "OFF".
 */
@Composable
fun OffWidget(state: MutableState<DialogData>?) {
    // The custom text color from the dialog data is used when set; otherwise the brand color is
    // used.
    val color = state?.value?.couponOffTextColor ?: AppColors.brand
    Row(
        modifier = Modifier.height(60.dp),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start
    ){
        Text("≈" + state?.value?.discount + "%", color = color, fontWeight = FontWeight.ExtraBold, fontSize = 40.sp, fontFamily = AppColors.fontFamily, lineHeight = 40.sp)
        Spacer(modifier = Modifier.width(4.dp))
        Text( "OFF", color = color, fontWeight = FontWeight.ExtraBold, fontSize = 20.sp,fontFamily = AppColors.fontFamily, lineHeight = 40.sp)
    }
}

/**
 * Two price lines: the discounted offer and the struck-through original price.
 */
@Composable
fun PriceWidget(d: CouponDialogState?) {
    val color = d?.dialogData?.value?.priceTextColor ?: AppColors.brand
    val originPriceColor = d?.dialogData?.value?.originPriceTextColor ?: AppColors.brand
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ){
        // Builds "<code><price> <first> <count> <plural unit>". The currency code falls back to
        // "$". Because the price is a Double, 4.99 prints as "4.99" and 5 prints as "5.0". For
        // example: "$4.99 <first> 3 months".
        Text(
            (d?.moneyCode?.value ?: "$") + d?.priceValue?.doubleValue + " " + stringResource(
                StringResources.first) + " " + d?.dialogData?.value?.discountPeriodCount + " " + d?.dialogData?.value?.goodsUnitPluralValue,
            color =  color,
            fontWeight = FontWeight.Medium,
            fontSize = 14.sp,
            lineHeight = 14.sp
        )
        Spacer(modifier = Modifier.width(5.dp))
        // Builds "<code><original price>/<unit>", e.g. "$9.99/month", drawn with a line through
        // it.
        Text(
            (d?.moneyCode?.value ?: "$") + d?.priceBeforeValue?.doubleValue + "/" + d?.dialogData?.value?.goodsUnitValue,
            color = originPriceColor,
            fontWeight = FontWeight.Medium,
            textDecoration = TextDecoration.LineThrough,
            fontSize = 12.sp,
            lineHeight = 14.sp
        )
    }
}

/**
 * The prompt text is fixed; only its color comes from the dialog data, with silver as the
 * fallback.
 */
@Composable
fun TipsWidget(state: MutableState<DialogData>?) {
    Text(
        stringResource(StringResources.vip_cancel_renew_prompt),
        color = state?.value?.tipColor ?: AppColors.silver,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
fun SubscribeButton(state: MutableState<DialogData>?, handler: CouponDialogHandler?) {
    // The activity is read during composition so that the onClick lambda can pass it along later.
    val act = LocalHostActivity.current
    BigButton(
        textRes = StringResources.subscribe_now,
        textColor = state?.value?.subscribeTextColor ?: AppColors.shadow,
        gradient = state?.value?.buttonBgColor ?: AppColors.coinX03GradientColors.toList(),
        width = 253.dp,
        height = 40.dp,
        onClick = {
            onSubscribeClick(state, handler, act)
        }
    )
}

/**
 * Passes state.value as read at click time, so the handler gets the dialog data that is current
 * when the user clicks.
 */
fun onSubscribeClick(state: MutableState<DialogData>?, handler: CouponDialogHandler?, act: Activity) {
    // Without a dialog-data state the click does nothing. A null handler also makes it a no-op.
    state?: return
    handler?.onPayClick(
        currentDialog = state.value,
        activity = act
    )
}

@Composable
fun TitleWidget() {
    // The title is painted with a vertical gradient through a brush in the TextStyle.
    Text(stringResource(StringResources.membership_coupon),
        fontSize = 23.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppColors.fontFamily,
        modifier = Modifier.height(32.dp),
        style = TextStyle(brush = Brush.verticalGradient(colors = AppColors.peachGradient.toList()))
    )
}

/**
 * A Box layers the centered background image under the content column, which starts at the
 * top-left.
 */
@Composable
fun DetailWidget(
    d: CouponDialogState?,
    state: MutableState<PayChannel>,
    tpShow: MutableState<TPShow>,
    handler: CouponDialogHandler?
) {
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Heights differ by 30dp, matching the 30dp difference in BodyWidget's panel height.
        val height =  if (tpShow.value.isShow) 366.dp else 336.dp
        // With third-party pay, the third-pay image style is used, falling back to
        // pic_bg_big_five; otherwise imageStyle is used, falling back to pic_bg_one.
        val bg = if (tpShow.value.isShow) d?.dialogData?.value?.imageStyleThirdPay ?: MipmapRes.pic_bg_big_five  else d?.dialogData?.value?.imageStyle ?: MipmapRes.pic_bg_one
        Image(
            painter = painterResource(bg),
            contentDescription = "pic_coupon_bg",
            modifier = Modifier
                .size(300.dp, height)
                .align(Alignment.Center),
            contentScale = ContentScale.Fit
        )
        ContentWidget(d, state, tpShow, handler)
    }
}

fun defaultActivity(): Activity? { return null }

/**
 * Has no provider default beyond null, so reading it without a provider gives null. As a static
 * local, changing the provided value recomposes the whole providing subtree.
 */
val LocalActivity: ProvidableCompositionLocal<Activity?> = staticCompositionLocalOf { defaultActivity() }

/**
 * Entry point of the dialog. It builds the handler from the popup inputs and renders the panel.
 */
@Composable
fun CouponDialog(
    data: PopupData? =null,
    dto: PopupQueryDTO? = null,
    popup: VipPopup? = null,
    onDismiss: (() -> Unit) = ::emptyCallback,
    onConfirm: (() -> Unit) = ::emptyAction,
    activity: Activity
) {
    val context = LocalContext.current
    // remember has no keys, so the handler is built from the arguments of the first composition
    // only; later changes to data, dto, popup or activity do not reach it.
    val handler = remember {
        CouponDialogHandler(
            data = data,
            popupDialog = popup,
            context = context,
            popupQuery = dto,
            activity = activity
        )
    }
    // The channel and third-pay states come from the handler, so the UI and CouponDialogHandler share
    // the same state objects.
    val couponState = handler.data
    BodyWidget(
        d = couponState,
        state = couponState.selectedChannel,
        tpShow = couponState.tpShow,
        handler = handler
    )
}

/**
 * A null handler makes dismissing a no-op.
 */
private fun dismissDialog(handler: CouponDialogHandler?) {
    handler?.dismiss(hideEvent = true)
}

// Listens for pay success events while the dialog is in the composition.
private fun DisposableEffectScope.registerPaySuccessListener(handler: CouponDialogHandler?, activity: Activity): DisposableEffectResult {
    // A new subscriber is created on every entry, so each registration is paired with its own
    // unregister in PaySubscriptionHandle.
    val subscriber = PaySuccessSubscriber(handler = handler, activity)
    EventBus.getDefault().register(subscriber)
    return PaySubscriptionHandle(subscriber)
}
