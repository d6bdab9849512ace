/*
 * Draws one membership plan card. The card is a clickable rounded box with a background image, a
 * highlight when selected, and a column holding the price, period title, free-days badge and
 * renewal text. A countdown/discount mark is layered over its top-end corner. Price picks a single
 * plain price when there is no discount; otherwise it shows the currency code, an animated or
 * static discounted price, and a struck-through original, with `inverse` deciding whether the code
 * comes before or after the number. Mark picks one of three badges from the remaining time and
 * totalDiscount. A click first stores the plan in uiState.selectedVip and only then calls the
 * caller's callback, so the callback already sees the new selection.
 */
package app.membership.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.purchase.uiState
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import ob.MembershipOffMark
import ob.MembershipTimeAndOffMark
import ob.MembershipTimeMark
import app.ui.widget.AnimatedToDiscount
import app.ui.widget.HighlightOverlay

import com.eldetor.sv.newimage.models.antom.shop.VipInfo

/**
 * 价格区域，处理价格动效和样式
 */
@Composable
fun Price(
    priceInfo: VipInfo,
) {
    // A non-null realPrice string wins. Only when it is null is "US$" prepended to goodsPrice,
    // e.g. goodsPrice 9.99 gives "US$9.99".
    val priceText = priceInfo.realPrice ?: "US$" + priceInfo.goodsPrice
    // A zero or negative totalDiscount is treated as no discount. Only this single bold price is
    // shown, with no currency code element and no struck-through original.
    if (priceInfo.totalDiscount <= 0) {
        // 无折扣时
        Text(
            text = priceText,
            color = AppColors.alertBackground,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppColors.fontFamily,
        )
    } else {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 有折扣时，显示划线原价和折扣价，折扣价动画变化
            val originPrice = priceInfo.priceOrigin
            // priceRealDouble only chooses below between the animated price and the static
            // fallback text.
            val realPrice = priceInfo.priceRealDouble
            val money = priceInfo.moneyCode
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // When inverse is false the code goes before the amount. The matching block after
                // the amount only runs when inverse is true, so exactly one of the two draws the
                // code.
                if (!priceInfo.inverse) {
                    Text(
                        text = money,
                        color = AppColors.alertBackground,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppColors.fontFamily,
                    )
                }
                // A positive real price animates from originPrice to realPrice, driven by the
                // trigger and reset flags. Zero or less falls back to getDisplayPrice, which is
                // told whether a currency code is present.
                if (realPrice > 0) {
                    AnimatedToDiscount(
                        originPrice,
                        realPrice,
                        priceInfo.priceAnimationTrigger,
                        priceInfo.shouldResetTrigger,
                        textSize = 14.sp
                    )
                } else {
                    Text(
                        text = priceInfo.getDisplayPrice(money.isNotEmpty()),
                        color = AppColors.alertBackground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = AppColors.fontFamily,
                        overflow = TextOverflow.Clip
                    )
                }
                if (priceInfo.inverse) {
                    Text(
                        text = money,
                        color = AppColors.alertBackground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppColors.fontFamily,
                    )
                }
            }

            // 划线原价
            val originDisplay = if (priceInfo.inverse) {
                "$originPrice${priceInfo.moneyCode}"
            } else {
                "${priceInfo.moneyCode}${originPrice}"
            }
            Spacer(modifier = Modifier.width(10.dp)) // 价格间距
            // The original price uses the same inverse ordering as the amount, e.g. code "$" with
            // 19.99 gives "$19.99", or "19.99$" when inverse. It is drawn at 70% alpha and 12sp so
            // it reads as secondary to the 14sp discounted price.
            val lineThroughColor = AppColors.alertBackground.copy(alpha = 0.7f)
            Text(
                text = originDisplay,
                color = lineThroughColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                style = TextStyle(textDecoration = TextDecoration.LineThrough)
            )
        }
    }
}

// 倒计时/折扣标记
@Composable
fun Mark(
    modifier: Modifier,
    vipInfo: VipInfo,
) {
    Box(modifier)
    {
        // The combined mark needs both a positive remaining time and a positive discount.
        // Otherwise one of the single marks is used, e.g. time 0 with discount 30 gives
        // MembershipOffMark("30"). If neither is positive the Box stays empty. remainTimeState is
        // read during composition, so a change in its value redraws the mark.
        if (vipInfo.remainTimeState.intValue > 0 && vipInfo.totalDiscount > 0) {
            MembershipTimeAndOffMark(vipInfo.remainTimeState, vipInfo.totalDiscount.toString())
        } else if (vipInfo.remainTimeState.intValue > 0) {
            MembershipTimeMark(
                vipInfo.remainTimeState
            )
        } else if (vipInfo.totalDiscount > 0) {
            MembershipOffMark(vipInfo.totalDiscount.toString())
        }
    }
}


/**
 * Every parameter has a default, so the card can be built with no arguments. With the defaults,
 * index 0 and selected true make it render as selected.
 */
@Composable
fun MembershipItem(
    index: Int = 0,
    selected: Boolean = true,
    data: VipInfo = VipInfo(
        googleVipTime = "Weekly",
        goodsPrice = 9.99,
        realPrice = "\$19.99"
    ),
    onItemClick: () -> Unit = {}
) {
    //仅处理第一行
    val firstIndex = 0

    // Only the item at index 0 can appear selected. Index 1 with selected true still gives false,
    // so no border, highlight or discount tip.
    val isSelected = index == firstIndex && selected // 当前项是否被选中
    val itemHeight = 120.dp // 单项高度
    val verticalOffset = 0.dp // 顶部偏移
    // 边框颜色：选中/未选中
    val borderColor = if (isSelected) AppColors.danger else Color(0xFF3C312D)
    //边框粗细
    val borderWidth = if (isSelected) 1.5f else 0.2f
    // 时间包月
    val periodTitle = switchTime(data.googleVipTime) + " " + stringResource(StringResources.vip)
    // 折扣提示文案
    val cancelPrompt = stringResource(StringResources.vip_cancel_renew_prompt)
    // week_discount is formatted with the literal 2, the display price and originPrice. It
    // replaces the cancel prompt only when the item is selected and has a positive discount.
    val discountPrompt =
        stringResource(StringResources.week_discount, 2, data.getDisplayPrice(), data.originPrice)
    val renewTip = if (isSelected && data.totalDiscount > 0) {
        discountPrompt
    } else {
        cancelPrompt
    }
    // The outer Box lets Mark align to TopEnd of the card. Because Mark is emitted after the card
    // it draws on top of it, and it sits outside the card's clip, so the rounded corner does not
    // cut it.
    Box {
        // 单独的套餐项Box（包含边框和圆角）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .padding(top = verticalOffset)
                .clip(RoundedCornerShape(12.dp))
                .border(
                    borderWidth.dp,
                    borderColor,
                    RoundedCornerShape(12.dp)
                )
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = {
                        // 记录选中的套餐，再回调点击
                        uiState.selectedVip.value = data
                        onItemClick.invoke()
                    }
                )
        ) {
            // The background image is drawn first, making it the bottom layer. It fills the width
            // and is cropped to the 120dp card.
            val bgImg = MipmapRes.pic_vip_bg
            Image(
                painter = painterResource(bgImg),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )

            // 按图层蒙版下置于底层，选中状态才显示
            if (isSelected) {
                // matchParentSize sizes the overlay to the card without changing how the card is
                // measured. It sits above the background and below the text column.
                HighlightOverlay(Modifier.matchParentSize())
            }
            // SpaceBetween spreads the children over the 120dp height minus 24dp of padding, so
            // the spacer below also takes part in that spacing.
            Column(
                modifier = Modifier
                    .matchParentSize()
                    .padding(12.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Price(
                    priceInfo = data
                )
                Text(
                    text = periodTitle,
                    color = AppColors.alert,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppColors.fontFamily
                )

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The gradient badge wraps its text, with 4dp rounded corners and 10/4dp inner
                    // padding.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(
                                Brush.horizontalGradient(
                                    colors = listOf(
                                        Color(0xFFF4DAB5),
                                        Color(0xFFFED28F)
                                    )
                                )
                            )
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = data.freeDaysToWatchText(), // 动态天数
                            color = Color(0xFF47331C),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                // The 2dp spacer counts as one more child for SpaceBetween, adding a gap between
                // the badge row and the renewal text.
                Spacer(modifier = Modifier.size(2.dp))
                // 订阅描述文案
                Text(
                    text = stringResource(StringResources.auto_renew_cancel_anytime),
                    color = Color(0x99C8B191), // 字体色值
                    fontSize = 12.sp,
                )
            }

        }
        // 右上角的折扣标记（放到最上层）
        Mark(
            modifier = Modifier
                .align(alignment = Alignment.TopEnd),
            vipInfo = data
        )

    }

}

//默认月包年包，与时间相关
@Composable
fun switchTime(icon: String?): String {
    // Only the three known values are localized, e.g. "Weekly" becomes the weekly string. Any
    // other value is shown as is. Null becomes an empty string, so periodTitle then begins with
    // the space before the vip label.
    return when (icon) {
        "Monthly" -> stringResource(StringResources.monthly)
        "Yearly" -> stringResource(StringResources.yearly)
        "Weekly" -> stringResource(StringResources.weekly)
        else -> icon.orEmpty()
    }
}
