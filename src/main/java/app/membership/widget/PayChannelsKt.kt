/*
 * Draws a bar of payment-channel tiles from payInfo's pmList, mapping each item's pType (0, 1 or
 * 3) to a PayMethod and a styled PayChannel tile. PayChannelsNew only reads selectedPay to decide
 * which tile is highlighted, so the caller must update it in onSelect for the highlight to move.
 * Each tile reserves a fixed box whose lower 36dp is the clickable rectangle, which leaves room
 * above it for a discount tip bubble. Null colors fall back to theme defaults inside PayChannel.
 */
package app.membership.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.pay.PayChannel as PayMethod
import app.res.DrawableRes
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import app.widget.DiscountTip
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO

/**
 * The layout depends on how many items there are. With fewer than 3, tiles pack from the start,
 * with 9dp spacers and no end padding. With 3 or more, they spread out with SpaceBetween and 15dp
 * padding on both sides. Only whether bottomGap is null matters: null gives 20dp bottom padding,
 * and any value gives 0dp.
 */
@Composable
fun PayChannelsNew(
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppColors.accent,
    boxWidth: Double = 103.0,
    boxHeight: Double = 46.0,
    bottomGap: Double? = null,
    selectedPay: MutableState<out PayMethod?> = mutableStateOf(PayMethod.GOOGLE_PAY),
    payInfo: MutableState<TPShow> = mutableStateOf(TPShow()),
    tip: String? = null,
    discountText: String? = null,
    tgDiscountText: String? = null,
    selectedBackground: Color? = AppColors.border,
    unselectedBackground: Color? = AppColors.border,
    selectedBorder: Color? = AppColors.error,
    onSelect: (PayMethod, ThirdPayShowItemVO) -> Unit = { _, _ -> },
) {
    val list = payInfo.value.pmList
    // An empty or null list composes nothing at all, not even the background bar.
    if (list.isNullOrEmpty()) return

    // Remembered so the same source survives recomposition; paired with a no-op click and no
    // indication, taps between tiles do nothing visible.
    val blockClick = remember { MutableInteractionSource() }

    // These flags are compared per PayMethod, not per item, so two items with the same pType would
    // both show as selected.
    val isGooglePay = selectedPay.value == PayMethod.GOOGLE_PAY
    val isVisa = selectedPay.value == PayMethod.VISA
    val isGooglePayWeb = selectedPay.value == PayMethod.GOOGLE_PAY_WEB

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            // Swallow taps on the bar background
            .clickable(
                interactionSource = blockClick,
                indication = null,
                onClick = { }
            )
            .padding(
                start = 15.dp,
                end = if (list.size < 3) 0.dp else 15.dp,
                bottom = if (bottomGap == null) 20.dp else 0.dp
            )
            .navigationBarsPadding(),
        horizontalArrangement = if (list.size < 3) Arrangement.Start else Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Tiles follow pmList order. An item whose pType is not 0, 1 or 3 draws no tile but still
        // gets the spacer below.
        for (item in list){
            // pType 0 maps to GOOGLE_PAY and shows an icon plus title, with no tip bubble.
            if ( item.pType == 0 ){
                PayChannel(
                    titleRes = StringResources.pay,
                    iconRes = DrawableRes.ic_guge,
                    selected = isGooglePay,
                    boxWidth = boxWidth,
                    boxHeight = boxHeight,
                    selectedColor = selectedBackground,
                    unselectedColor = unselectedBackground,
                    borderColor = selectedBorder,
                    onClick = { onSelect(PayMethod.GOOGLE_PAY, item) }
                )
            }
            // pType 1 maps to VISA and shows a wider 43.5x20 icon with no title. Its tip uses
            // discountText if it is given and otherwise the tcMaxDiscountStr from payInfo.
            if (item.pType == 1){
                PayChannel(
                    iconRes = MipmapRes.pic_zhifufang,
                    selected = isVisa,
                    tip = discountText ?: payInfo.value.tcMaxDiscountStr,
                    iconWidth = 43.5,
                    iconHeight = 20.0,
                    boxWidth = boxWidth,
                    boxHeight = boxHeight,
                    selectedColor = selectedBackground,
                    unselectedColor = unselectedBackground,
                    borderColor = selectedBorder,
                    onClick = { onSelect(PayMethod.VISA, item) }
                )
            }
            // pType 3 maps to GOOGLE_PAY_WEB and shows the same icon and title as pType 0, plus a
            // badge. Its tip uses tgDiscountText first and otherwise tgMaxDiscountStr.
            if (item.pType == 3){
                PayChannel(
                    titleRes = StringResources.pay,
                    iconRes = DrawableRes.ic_guge,
                    badgeRes = StringResources.pay_channel_tip,
                    selected = isGooglePayWeb,
                    tip = tgDiscountText ?: payInfo.value.tgMaxDiscountStr,
                    boxWidth = boxWidth,
                    boxHeight = boxHeight,
                    selectedColor = selectedBackground,
                    unselectedColor = unselectedBackground,
                    borderColor = selectedBorder,
                    onClick = { onSelect(PayMethod.GOOGLE_PAY_WEB, item) }
                )
            }
            // A spacer follows every item, including the last. With 2 items this gives tile, 9dp,
            // tile, 9dp, and the trailing gap stands in for the missing end padding.
            if (list.size < 3){
                Spacer(modifier = Modifier.width(9.dp))
            }
        }

    }
}
/**
 * Draws one selectable tile. Its visible content is, in order, an optional icon, title and badge,
 * centred in a rounded 36dp-high rectangle. An optional tip bubble and a check mark are drawn on
 * top of it.
 */
@Composable
fun PayChannel(
    titleRes: Int? = null,
    iconRes: Int? = null,
    badgeRes: Int? = null,
    selected: Boolean = false,
    tip: String? = null,
    iconWidth: Double = 16.0,
    iconHeight: Double = 16.0,
    boxWidth: Double = 103.0,
    boxHeight: Double = 46.0,
    selectedColor: Color? = null,
    unselectedColor: Color? = AppColors.border,
    borderColor: Color? = AppColors.error,
    onClick: () -> Unit = { },
) {
    // A null color falls back to a theme color, so callers can pass null to get the default look.
    val bg = selectedColor ?: AppColors.border
    val unselectedBg = unselectedColor ?: AppColors.border
    val strokeColor = borderColor ?: AppColors.error

    // The empty inner Box sets the tile's overall size. With the defaults of 103x46, the 36dp
    // rectangle sits at the bottom and leaves a 10dp strip above it for the tip to overlap.
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // Measure box to keep layout flow
        Box(
            modifier = Modifier.size(boxWidth.dp, boxHeight.dp)
        )

        // Background rectangle
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .size(boxWidth.dp, 36.dp)
                .background(
                    if (selected) bg else unselectedBg,
                    RoundedCornerShape(8.dp)
                )
                .border(
                    width = 1.dp,
                    color = if (!selected) AppColors.clear else strokeColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
            ,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null iconRes skips the image, as in a title-only tile.
            if (iconRes != null) {
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = "ic_guge",
                    modifier = Modifier.size(iconWidth.dp, iconHeight.dp),
                )
            }
            // Spacers appear only between elements that are both present, so a single element
            // stays centred with no stray gap.
            if (iconRes != null && titleRes != null) {
                Spacer(modifier = Modifier.width(4.dp))
            }
            if(titleRes != null){
                Text(
                    text = stringResource(id = titleRes),
                    color = AppColors.whiteText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            // A 1dp gap separates the title from the badge; a badge without a title gets no gap.
            if(titleRes != null && badgeRes != null){
                Spacer(modifier = Modifier.width(1.dp))
            }
            // The badge has a fixed 21x13dp size, so longer text is clipped rather than widening
            // the tile.
            if (badgeRes != null) {
                Text(
                    text = stringResource(id = badgeRes),
                    modifier = Modifier
                        .size(21.dp, 13.dp)
                        .background(
                            color = AppColors.hint,
                            shape = RoundedCornerShape(2.dp)
                        )
                        .padding(horizontal = 1.dp, vertical = 1.dp),
                    color = AppColors.muted,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

        }

        // Tip bubble at top-left
        if (! tip.isNullOrEmpty()){
            // The tip is declared after the rectangle, so it draws over it at the top-left and
            // extends into the reserved strip. A null or empty tip draws nothing.
            DiscountTip(modifier = Modifier.offset(0.dp, 0.dp), text = tip)
        }

        // Check icon at top-right
        if (selected) {
            // The check mark sits at the top-right, moved 1dp in from the right and 11dp down.
            // With the default 46dp height the rectangle starts at 10dp, so the mark's top lands
            // 1dp inside the rectangle.
            Image(
                painter = painterResource(id = MipmapRes.ic_xuanze),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = (-1).dp, y = 11.dp)
            )
        }
    }
}
