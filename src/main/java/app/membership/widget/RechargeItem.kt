/*
 * Renders one recharge offer card from a OneTime value and ties its selected look to a selection
 * state shared through PurchaseStore. The card reads that state, compares the stored offer with
 * its own by equality, and picks its background and border from the result. A click writes this
 * card's offer into the same state and then calls onSelected, so every card reading that state
 * recomposes with the new selection. Null counts and percentages fall back to zero, which hides
 * the bonus text and the corner badge.
 */
package app.membership.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.DrawableRes
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import app.purchase.PurchaseStore
import com.eldetor.sv.newimage.models.antom.shop.OneTime

/**
 * 充值子项视图
 *
 * 布局：币数(+赠送币数)，下方价格；赠送百分比大于 0 时右上角显示角标
 * 特性：点击时将本项记录为全局选中项，并回调 onSelected
 */
@Composable
fun RechargeItem(
    time: OneTime = OneTime(
            goodsNum = 1000,
            goodsReward = 500,
            bonusPercent = 50,
            realPrice = "\$19.99"
    ),
    onSelected: () -> Unit = {}, // 选中回调
    modifier: Modifier = Modifier
) {
    // remember keeps the state object from selectedRecharge() across recompositions, and the by
    // delegate reads its value during composition, so a write from any card recomposes this one.
    val selectedItem by remember { PurchaseStore.getInstance().selectedRecharge() }

    // 是否选中
    val isSelected = selectedItem == time

    val coinsLabel = stringResource(StringResources.coins)
    val moreLabel = stringResource(StringResources.bonus2)

    // A null goodsNum shows as the text "0" rather than an empty label.
    val coinNum = time.goodsNum?.toString() ?: "0"
    // The reward is read as a Long and narrowed to Int; with the default offer, goodsReward 500
    // gives bonus 500 and the label "+500", while null gives 0 and no label.
    val bonus = (time.goodsReward ?: 0L).toInt()
    val brush = Brush.horizontalGradient(AppColors.gradientPink.toList())
    val shape = RoundedCornerShape(10.dp)
    // Only the top-end corner matches the card's 10dp radius, so the badge sits flush in the
    // card's rounded top-right corner, and the 5dp bottom-start rounds its inner edge.
    val badgeShape = RoundedCornerShape(topStart = 0.dp, topEnd = 10.dp, bottomStart = 5.dp, bottomEnd = 0.dp)

    // clip comes before background so the fill is cut to the rounded shape; an unselected card
    // gets a zero-width transparent border instead of none, which keeps one modifier chain for
    // both states.
    Box(
            modifier = modifier
                    .clip(shape)
                    .background(color = if (isSelected) Color(0xFF3A2F2B) else AppColors.warning)
                    .border(
                            width = if (isSelected) 1.5.dp else 0.dp,
                            color = if (isSelected) AppColors.danger else Color.Transparent,
                            shape = shape
                    )
                    .clickable {
                        // The shared state is written before onSelected runs, so the callback
                        // already sees this offer as the current selection.
                        PurchaseStore.getInstance().selectedRecharge().value = time
                        onSelected()
                    }
    ) {

        Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the coin group take all width left in the outer row.
                Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // Color.Unspecified leaves the icon's own colors untinted.
                    Icon(
                            painter = painterResource(MipmapRes.icon_money1),
                            contentDescription = null,
                            modifier = Modifier
                                    .size(16.dp),
                            tint = Color.Unspecified
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                            text = coinNum,
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppColors.fontFamily
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The bonus amount is shown only when it is positive, so a zero or null reward
                    // leaves just the coin count.
                    if (bonus > 0) {
                        Text(
                                text = "+$bonus",
                                color = Color(0xFFADADAD),
                                fontSize = 12.sp
                        )
                    }
                }

            }
            // 底部价格
            Spacer(modifier = Modifier.height(6.dp))
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                // The price text comes from displayPriceTwo on the offer, not directly from the
                // realPrice field set in the default value.
                Text(
                    text = time.displayPriceTwo,
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppColors.fontFamily,
                        )
            }
        }

        // With the default offer, bonusPercent 50 becomes the badge text "50%"; null becomes 0,
        // which suppresses the badge.
        val bonusPercent = (time.bonusPercent ?: 0L).toInt()

        if (bonusPercent > 0) {
            // The badge is placed after the Column inside the outer Box, so it draws on top of the
            // content, aligned to the top-end corner.
            Box(
                    modifier = Modifier
                            .align(Alignment.TopEnd)
                            .background(
                                    brush = brush,
                                    shape = badgeShape
                            )
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                    contentAlignment = Alignment.TopStart
            ) {

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "$bonusPercent%",
                    color = Color.White,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.width(2.dp))
                // A 10dp arrow image follows the percentage, separated by a 2dp spacer.
                Image(
                    painter = painterResource(DrawableRes.ic_jiantou_shang),
                    contentDescription = null,
                    modifier = Modifier.size(10.dp)
                )
            }
        }
    }

    }
}
