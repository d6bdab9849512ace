/*
 * Renders one pass offer as a 120 dp card in Jetpack Compose, taking every figure from a PassInfo.
 * PassItem works out the coin counts and a bonus percentage first. It then stacks three parts over
 * a cropped background image: the price line from Price, a coin row and a totals row. Discount and
 * countdown badges come from Mark. BonusPercentMark shows the bonus percentage either inline in
 * the coin row or as a corner tag, depending on whether the pass has a discount. No state is kept
 * here: the countdown state and the price animation flags are read from PassInfo and handed on to
 * the badge and animation composables.
 */
package app.membership.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import ob.MembershipOffMark
import ob.MembershipTimeAndOffMark
import ob.MembershipTimeMark
import app.ui.widget.AnimatedToDiscount

import com.eldetor.sv.newimage.models.antom.shop.PassInfo

/**
 * Builds one card from passInfo; index only decides whether the card gets the highlighted border,
 * so the first item in the list stands out.
 */
@Composable
fun PassItem(
    passInfo: PassInfo,
    index: Int
) {
    val shape = RoundedCornerShape(10.dp)
    val brush = Brush.verticalGradient(AppColors.promoGradient)
    // Cards after the first still get the 1.5 dp border, but in a transparent colour, so every
    // card keeps the same layout and only the first shows the colour.
    val borderColor = if (index == 0) Color(0xFFFFE6B8) else Color.Transparent
    val bonusCoins = passInfo.goodsNum
    val totalCoins = passInfo.goodsTotalDayReward
    // totalDeal adds the base reward to the daily total; for example goodsReward 50 and
    // goodsTotalDayReward 100 give 150.
    val totalDeal = (passInfo.goodsReward + totalCoins)
    // The bonus is a whole percentage of goodsNum, truncated by toInt: 150 over goodsNum 300 gives
    // 50, and 100 over 300 gives 33. The guard returns 0 for a zero or negative goodsNum instead
    // of dividing, and 0 hides both bonus badges below.
    val promotionBonus = if (passInfo.goodsNum > 0) (totalDeal * 100f / passInfo.goodsNum).toInt() else 0
    // A positive goodsTotalNum is used as is; null, zero or negative falls back to the sum, which
    // is 300 + 150 = 450 with the numbers above.
    val goodsTotalNum = passInfo.goodsTotalNum?.takeIf { it > 0 } ?: (bonusCoins + totalDeal)
    passInfo.getDisplayPrice()
    // The Box clips to the same 10 dp shape it borders, so the background image and the corner tag
    // share the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .clip(shape)
            .border(1.5.dp, borderColor, shape)
    ) {
        // Drawn first so everything after it stacks on top; Crop fills the width and trims any
        // overflow to the clipped box.
        Image(
            painter = painterResource(MipmapRes.pic_tongxingzhengbg),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )

        // SpaceBetween pins the price to the top and the totals row to the bottom of the card,
        // leaving the coin row in the middle.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // ===== Top: Price =====
            Price(passInfo)

            // ===== 中部：金币 + Bonus =====
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                modifier = Modifier.height(25.dp)
            ) {
                Image(
                    painter = painterResource(MipmapRes.ic_jinbi_big),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.FillBounds
                )

                // One Text with the gradient brush applied across all spans; only the font size
                // changes from span to span.
                Text(
                    text = buildAnnotatedString {
                        // This first part keeps the Text's own 15 sp size; each push below only
                        // affects what is appended after it.
                        append("$bonusCoins +")
                        pushStyle(
                            SpanStyle(
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = AppColors.fontFamily
                            )
                        )
                        // Only totalDeal is drawn at 22 sp; the second push opens before the
                        // label, so the label drops back to 15 sp.
                        append(" $totalDeal")
                        pushStyle(
                            SpanStyle(
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = AppColors.fontFamily
                            )
                        )
                        append(" ${stringResource(StringResources.bonus2)}")
                        // The two pops match the two nested pushes above, closing them in reverse
                        // order.
                        pop()
                        pop()
                    },
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppColors.fontFamily,
                    lineHeight = 10.sp,
                    style = TextStyle.Default.copy(brush = brush)
                )
                // The inline bonus badge appears only when a discount is also shown. Without a
                // discount, the same badge moves to the card's corner instead, so it appears in at
                // most one place.
                if (promotionBonus > 0 && passInfo.totalDiscount > 0) {
                    BonusPercentMark(
                        percent = promotionBonus,
                        shape = RoundedCornerShape(2.dp)
                    )
                }
            }
            // ===== 底部：总金币 & 天奖励 =====
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // 金币总数（渐变背景 + 圆角）
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFFF4DAB5),
                                    Color(0xFFFED28F)
                                )
                            )
                        )
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Shows goodsTotalNum, including its computed fallback, through a formatted
                    // string resource.
                    Text(
                        text = stringResource(
                            StringResources.reward_total_coins,
                            goodsTotalNum
                        ),
                        color = Color(0xFF47331C),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // 奖励描述
                Text(
                    text = stringResource(
                        StringResources.get_reward_in_days,
                        totalCoins,
                        passInfo.passExpireTime
                    ),
                    color = Color(0x99C8B191),
                    fontSize = 12.sp
                )
            }
        }
        // Because of this check, Mark is only composed for discounted passes.
        if (passInfo.totalDiscount > 0) {
            Mark(
                modifier = Modifier.align(Alignment.TopEnd),
                passInfo
            )
        }

        // This condition mirrors the inline one, requiring no discount, so this tag never overlaps
        // Mark in the top-end corner. Its 10 dp bottomStart and topEnd corners match the card's 10
        // dp radius, so it sits flush in the corner.
        if (promotionBonus > 0 && passInfo.totalDiscount <= 0) {
            BonusPercentMark(
                modifier = Modifier.align(Alignment.TopEnd),
                percent = promotionBonus,
                shape = RoundedCornerShape(
                    bottomStart = 10.dp,
                    topEnd = 10.dp
                )
            )
        }
    }
}

/**
 * Picks one badge by priority: countdown plus discount first, then countdown alone, then discount
 * alone; if none holds, the Box stays empty. The remainTimeState object itself is handed to the
 * countdown badges rather than a copied number.
 */
@Composable
private fun Mark(modifier: Modifier, passInfo: PassInfo) {
    Box(modifier = modifier) {
        if (passInfo.remainTimeState.intValue > 0 && passInfo.totalDiscount > 0) {
            MembershipTimeAndOffMark(
                state = passInfo.remainTimeState,
                discount = "${passInfo.totalDiscount}"
            )
        } else if (passInfo.remainTimeState.intValue > 0) {
            MembershipTimeMark(
                state = passInfo.remainTimeState
            )
        } else if (passInfo.totalDiscount > 0) {
            MembershipOffMark(
                discount = "${passInfo.totalDiscount}"
            )
        }
    }
}

@Composable
private fun Price(passInfo: PassInfo) {
    // Used only in the no-discount branch: realPrice when present, otherwise goodsPrice prefixed
    // with a fixed US$ label.
    val fallbackPrice = passInfo.realPrice ?: "US$" + passInfo.goodsPrice
    if (passInfo.totalDiscount > 0) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                // inverse puts the currency code after the amount instead of before it; the same
                // flag orders the struck-through original price below.
                if (!passInfo.inverse) {
                    Text(
                        text = passInfo.moneyCode,
                        color = AppColors.alertBackground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppColors.fontFamily
                    )
                }
                // A positive real price animates from the original price down to it, driven by the
                // trigger and done values from passInfo; zero or negative falls back to static
                // text.
                if (passInfo.priceRealDouble > 0.0) {
                    AnimatedToDiscount(
                        from = passInfo.priceOrigin,
                        to = passInfo.priceRealDouble,
                        trigger = passInfo.priceAnimationTrigger,
                        done = passInfo.shouldResetTrigger,
                        textSize = 14.sp
                    )
                } else {
                    // Static price text; getDisplayPrice is told whether moneyCode is non-empty.
                    Text(
                        text = passInfo.getDisplayPrice(passInfo.moneyCode.isNotEmpty()),
                        color = AppColors.alertBackground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = AppColors.fontFamily,
                        overflow = TextOverflow.Clip
                    )
                }
                if (passInfo.inverse) {
                    Text(
                        text = passInfo.moneyCode,
                        color = AppColors.alertBackground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppColors.fontFamily
                    )
                }
            }
            // For example, a code X with priceOrigin 9.99 gives 9.99X when inverse and X9.99
            // otherwise, matching the order of the current price.
            val originPriceStr = if (passInfo.inverse) {
                "${passInfo.priceOrigin}${passInfo.moneyCode}"
            } else {
                "${passInfo.moneyCode}${passInfo.priceOrigin}"
            }
            Spacer(modifier = Modifier.width(10.dp))
            // The original price is dimmed to 70% alpha and struck through so the saving reads
            // against the current price beside it.
            Text(
                text = originPriceStr,
                color = AppColors.alertBackground.copy(alpha = 0.7f),
                fontSize = 12.sp,
                style = TextStyle(textDecoration = TextDecoration.LineThrough),
                fontWeight = FontWeight.Normal
            )
        }
    } else {
        Text(
            text = fallbackPrice,
            color = AppColors.alertBackground,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppColors.fontFamily
        )
    }
}

/**
 * Pill that shows the bonus percentage. The caller supplies the shape, so it can be a small
 * rounded chip inline or a tag fitted to the card corner.
 */
@Composable
private fun BonusPercentMark(
    modifier: Modifier = Modifier,
    percent: Int,
    shape: RoundedCornerShape
) {
    Box(
        modifier = modifier
            .height(18.dp)
            .clip(shape)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFFFB3838),
                        Color(0xFFFF724C)
                    )
                )
            )
            .padding(horizontal = 8.dp, vertical = 3.dp)
    ) {
        // With percent 50 the text reads +50% followed by the bonus label.
        Text(
            text = "+$percent% ${stringResource(StringResources.bonus2)}",
            color = Color.White,
            fontSize = 9.sp,
            fontFamily = AppColors.fontFamily,
        )
    }
}
