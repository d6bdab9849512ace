/*
 * Shows a bottom sheet for choosing how to pay for one item. PayChannelBottomSheet reads a
 * ChannelState from the logic and shows nothing when the price detail has no payment methods.
 * Otherwise it hands off to BodyBuild, which wraps DetailBuild in a ModalBottomSheet at runtime
 * and in a plain Surface in inspection mode. DetailBuild draws Header, then GoodsInfo, then one
 * PayMethodRow for each pm entry whose pType is 0, 1 or 3. A tap on a row passes that entry up,
 * and PayChannelBottomSheet adds channelState.payChannel to it; closing sets the shared show state
 * to false, so BodyBuild then returns without drawing.
 */
package paychannel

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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.res.DrawableRes
import app.res.MipmapRes
import app.res.StringResources

import app.theme.AppColors
import app.pay.PayChannel

import com.eldetor.sv.newimage.models.t.order.TPGoodsItemDetail
import com.eldetor.sv.newimage.models.t.order.TPGoodsPriceDetail

/**
 * Draws one row with the title at the start and the price at the end, because SpaceBetween places
 * the two texts at opposite ends.
 */
@Composable
fun GoodsInfo(title: String, price: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = AppColors.background,
            fontSize = 14.sp
        )

        Text(
            text = price,
            color = AppColors.background,
            fontSize = 14.sp
        )
    }
}

/**
 * Draws the sheet's title bar. The left Spacer and the right Box both have weight 1f, and the
 * title between them has none, so the title sits in the middle while the close button stays at the
 * far end of the right half.
 */
@Composable
fun Header(
    onClose: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(StringResources.payment_method),
            color = Color.White,
            fontSize = 15.sp
        )
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(end = 2.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // A 24dp box with a 12dp corner radius draws as a full circle. It has indication =
            // null, so a tap shows no ripple and only calls onClose.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .background(Color(0xFF5A5A60), RoundedCornerShape(12.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClose
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(MipmapRes.ic_close_two),
                    contentDescription = "Close",
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}

/**
 * If the caller passes no show state, a remembered state that starts true is used. The sheet then
 * opens at once, and only this composable's own dismiss can hide it.
 */
@Composable
fun PayChannelBottomSheet(
    show: MutableState<Boolean> = remember { mutableStateOf(true) },
    logic: PayChannelLogic,
    onChannelSelect: (TPGoodsItemDetail, PayChannel) -> Unit,
) {
    val channelState = logic.state
    // Holds GOOGLE_PAY and is passed on only as the value that rows compare against for
    // isSelected.
    val selectedChannel = remember { mutableStateOf(PayChannel.GOOGLE_PAY) }

    // With an empty pm list, nothing is composed at all, not even the sheet or its header.
    if (channelState.priceDetail.value.pm.isEmpty()){
        return
    }

    // onGoodsSelected reads channelState.payChannel when a row is tapped, not when the sheet is
    // composed, so the callback gets whatever channel the state holds at that moment.
    BodyBuild(
        show = show,
        selectedChannel = selectedChannel.value,
        onDismiss = { show.value = false },
        onGoodsSelected = {
            onChannelSelect(it, channelState.payChannel)
        },
        channelState = channelState
    )
}

/**
 * Draws one tappable payment card, with optional badges laid over its top edge. itemHeightDp is
 * used as vertical padding, so a value of 0 lets the icon size set the card height.
 */
@Composable
fun PayMethodRow(
    iconRes: Int,
    iconSizeDp: Int = 20,
    itemHeightDp: Int = 12,
    cornerMark: String? = null,
    title: String,
    price: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    originPrice: String? = null,
    desc: String? = null,
    label: String? = null,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color(0xFF39393C),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
                .padding(horizontal = 12.dp, vertical = itemHeightDp.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(iconSizeDp.dp)
            )

            Spacer(modifier = Modifier.size(8.dp))

            Text(
                text = title,
                color = Color.White,
                fontSize = 16.sp
            )

            // The chip is skipped only for null. An empty string still draws a small empty grey
            // chip.
            if (cornerMark != null) {
                Spacer(modifier = Modifier.size(8.dp))
                Text(
                    text = cornerMark,
                    color = Color(0xFFB9B9BE),
                    fontSize = 10.sp,
                    modifier = Modifier
                        .background(
                            color = Color(0xFF565659),
                            shape = RoundedCornerShape(2.dp)
                        )
                        .padding(horizontal = 3.5.dp, vertical = 1.5.dp)
                )
            }

            // This weighted spacer takes up all free width, which pushes the prices and the arrow
            // to the end of the card.
            Spacer(modifier = Modifier.weight(1f))

            // The struck-through price is hidden when it is null, empty or whitespace only.
            if (!originPrice.isNullOrBlank()) {
                // "$$originPrice" puts a literal dollar sign before the value, so "9.99" shows as
                // "$9.99".
                Text(
                    text = "$$originPrice",
                    color = Color(0xFF8E8F94),
                    fontSize = 12.sp,
                    textDecoration = TextDecoration.LineThrough
                )
                Spacer(modifier = Modifier.size(8.dp))
            }

            Text(
                text = "$$price",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )

            Spacer(modifier = Modifier.size(6.dp))

            // The back icon is turned 180 degrees so that it points forward, like an arrow into
            // the row.
            Icon(
                painter = painterResource(DrawableRes.ic_back),
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .rotate(180f),
                tint = Color(0xFFB7B7BD)
            )
        }

        // This row is a sibling of the card inside the Box and is aligned to its top start. The
        // -8dp offsets below move the badges up over the card's top edge without changing the
        // layout.
        Row(
            modifier = Modifier.align(Alignment.TopStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This check is isNullOrEmpty rather than isNullOrBlank, so a label of only spaces
            // still draws a red badge.
            if (!label.isNullOrEmpty()) {
                Text(
                    text = label,
                    color = Color.White,
                    fontSize = 10.sp,
                    modifier = Modifier
                        .offset(x = 0.dp, y = (-8).dp)
                        .background(
                            brush = Brush.horizontalGradient(listOf(Color(0xFFFB3838), Color(0xFFFF724C))),
                            shape = RoundedCornerShape(2.dp)
                        )
                        .padding(horizontal = 6.dp, vertical = 1.dp)
                )
            }
            // This 5dp gap is always added, so when there is no label, the desc badge starts 5dp
            // in from the edge.
            Spacer(modifier = Modifier.width(5.dp))
            if (!desc.isNullOrEmpty()) {
                Text(
                    text = desc,
                    color = Color.White,
                    fontSize = 10.sp,
                    modifier = Modifier
                        .offset(x = 0.dp, y = (-8).dp)
                        .background(
                            brush = Brush.horizontalGradient(listOf(Color(0xFFFF8B3C), Color(0xFFFFAE31))),
                            shape = RoundedCornerShape(2.dp)
                        )
                        .padding(horizontal = 6.dp, vertical = 1.dp)
                )
            }
        }
    }
}

/**
 * Draws nothing while show is false. Otherwise it picks the container for DetailBuild.
 * currentChannel defaults to VISA, and DetailBuild uses it to set isSelected on the card and web
 * rows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BodyBuild(
    show: MutableState<Boolean>,
    selectedChannel: PayChannel,
    onDismiss: () -> Unit,
    onGoodsSelected: (TPGoodsItemDetail) -> Unit,
    currentChannel: PayChannel? = PayChannel.VISA,
    channelState: ChannelState
) {
    // Returning here removes the ModalBottomSheet from composition, so setting show to false
    // closes the sheet.
    if (!show.value) return

    val content: @Composable () -> Unit = {
        DetailBuild(selectedChannel, onDismiss, onGoodsSelected, currentChannel, channelState)
    }

    // In inspection mode the same content is drawn in a Surface with the sheet's shape and colour,
    // instead of in a ModalBottomSheet.
    if (LocalInspectionMode.current) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
            color = Color(0xFF2E2E31),
        ) {
            content()
        }
    } else {
        // skipPartiallyExpanded = true opens the sheet fully expanded, with no half-open stop.
        // dragHandle = null below removes the handle bar.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
            containerColor = Color(0xFF2E2E31),
            dragHandle = null,
        ) {
            content()
        }
    }
}

/**
 * Lays out the header, the item summary and the list of payment rows from the current price
 * detail. Every row reports its own pm entry through onGoodsSelected.
 */
@Composable
fun DetailBuild(
    selectedChannel: PayChannel,
    onDismiss: () -> Unit,
    onGoodsSelected: (TPGoodsItemDetail) -> Unit,
    currentChannel: PayChannel? = PayChannel.VISA,
    channelState: ChannelState
) {
    val channelDetail: TPGoodsPriceDetail = channelState.priceDetail.value
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The summary text is picked in order. goodsType 2 uses goodsDesc; any other type uses
        // coinsFmt when coins > 0; otherwise it uses googleVipTime, a space and the vip string.
        // For example, goodsType 1 with coins 0 and googleVipTime "X" gives "X " followed by the
        // vip text.
        val goodsDesc = if (channelDetail.goodsType == 2) channelDetail.goodsDesc else {
            if(channelDetail.coins > 0) channelDetail.coinsFmt else
                (channelDetail.googleVipTime + " " + stringResource(StringResources.vip))
        }
        // The price in the summary line is the detail's originalPriceFmt, not the discounted price
        // of any one method.
        val originPrice = channelDetail.originalPriceFmt
        Header(onClose = onDismiss)
        GoodsInfo(goodsDesc, originPrice)
        Spacer(modifier = Modifier.height(12.dp))
        // isLast is true only for the final index. With three entries, spacers follow index 0 and
        // 1 but not index 2. Entries with any other pType add neither a row nor a spacer.
        channelDetail.pm.forEachIndexed { index, method ->
            val isLast = index >= channelDetail.pm.size - 1
            // The Google Pay row passes no desc or label, so it never shows badges.
            if (method.pType == 0) { // google pay
                // The values are compared as strings. discountedPrice "4.99" with originalPrice
                // "9.99" shows a struck "$9.99" next to "$4.99". Equal strings hide the struck
                // price.
                val originalPrice = if (method.discountedPrice != method.originalPrice) method.originalPrice else null
                PayMethodRow(
                    iconRes = MipmapRes.gpay_acceptance_mark_800,
                    iconSizeDp = 44,
                    itemHeightDp = 0,
                    title = stringResource(StringResources.google_pay),
                    price = method.discountedPrice,
                    isSelected = selectedChannel == PayChannel.GOOGLE_PAY,
                    onClick = { onGoodsSelected(method) },
                    originPrice = originalPrice
                )
                if (!isLast) Spacer(modifier = Modifier.height(15.dp))
            }
            // The card row is marked selected by comparing against currentChannel, not against
            // GOOGLE_PAY.
            if (method.pType == 1) { // Card pay
                val originalPrice = if (method.discountedPrice != method.originalPrice) method.originalPrice else null
                PayMethodRow(
                    iconRes = MipmapRes.ic_ka,
                    iconSizeDp = 44,
                    itemHeightDp = 0,
                    title = stringResource(StringResources.card_pay),
                    price = method.discountedPrice,
                    isSelected = selectedChannel == currentChannel,
                    onClick = { onGoodsSelected(method) },
                    originPrice = originalPrice,
                    desc = method.bonusText,
                    label = method.offText
                )
                if (!isLast) Spacer(modifier = Modifier.height(15.dp))
            }
            // pType 3 uses the same Google Pay icon and title as pType 0, plus a "web" corner
            // mark. It also shows desc and label badges from bonusText and offText.
            if (method.pType == 3) {
                val originalPrice =
                    if (method.discountedPrice != method.originalPrice) method.originalPrice else null
                PayMethodRow(
                    iconRes = MipmapRes.gpay_acceptance_mark_800,
                    iconSizeDp = 44,
                    itemHeightDp = 0,
                    cornerMark = "web",
                    title = stringResource(StringResources.google_pay),
                    price = method.discountedPrice,
                    isSelected = selectedChannel == currentChannel,
                    onClick = { onGoodsSelected(method) },
                    originPrice = originalPrice,
                    desc = method.bonusText,
                    label = method.offText
                )
                if (!isLast) Spacer(modifier = Modifier.height(15.dp))
            }
        }

        // This adds bottom padding below the last row inside the sheet.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
