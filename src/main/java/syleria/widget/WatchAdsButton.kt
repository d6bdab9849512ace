/*
 * Draws a watch-ads unlock button from the values held by adsUnlockLogic.viewModel, and draws
 * nothing while unlock ads are disabled. Its layers stack in one Box in drawing order. A grey
 * backdrop shows when no free times remain. Next comes the row with the icon, the label and a
 * completed/required progress text from formatAdProgress. A dimming overlay covers the row while
 * an unlock is pending or when the progress ratio is 1. Last, RemainTimesBadge shows the remaining
 * free count. onClick fires only when remainTimes is above zero.
 */
package syleria.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.eldetor.sv.newimage.models.ads.UnlockAdConfig

import app.unlock3.AdsUnlockLogic

import app.res.MipmapRes
import app.res.StringResources

import app.theme.AppColors

/**
 * 观看广告解锁按钮
 */
@Composable
fun WatchAdsButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    adsUnlockLogic: AdsUnlockLogic
) {
    val unlockAdEnabled = remember { adsUnlockLogic.viewModel.unlockAdEnabled }
    val unlockPending = remember { adsUnlockLogic.viewModel.unlockPending }
    val unlockConfig = remember { adsUnlockLogic.viewModel.adConfig }
    val config = adsUnlockLogic.viewModel.adConfig.value

    // 剩余免广告次数（> 0 时视为免广告）
    val remainTimes = config.remainTimes

    // The remember calls run before this return, so they keep the same order on every composition
    // whether or not the button is drawn.
    if (!unlockAdEnabled.value) return

    val completeCount = unlockConfig.value.completedAdsCount ?: 0
    val totalCount = unlockConfig.value.adsRequired ?: 0
    // Integer division, so the ratio is 1 only when completed is at least required but below twice
    // required. For example, 3/3 gives 1, 2/3 gives 0 and 6/3 gives 2. A zero count on either side
    // gives 0 and skips the division by zero.
    val percent = if (completeCount != 0 && totalCount != 0) completeCount / totalCount else 0

    // A null or zero remainTimes counts as not free, and this flag chooses the backdrop, the
    // border colour, the click action and the badge.
    val isFreeAd = remainTimes != null && remainTimes > 0

    Box(modifier = Modifier.padding(top = 10.dp)) {

        // 底层灰色背景：仅在非免广告时显示
        if (!isFreeAd) {
            // Its empty clickable consumes taps on the grey area. The row drawn above it then
            // takes taps first wherever the two overlap.
            Box(
                modifier = modifier
                    .height(49.dp)
                    .padding(horizontal = 40.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color(0xFFB2B2B2))
                    .border(
                        width = 0.5.dp,
                        color = Color(0xFFB2B2B2),
                        shape = RoundedCornerShape(24.dp)
                    )
                    .clickable { }
            )
        }

        // 前景内容层：免广告时显示白色边框
        Row(
            modifier = modifier
                .height(49.dp)
                .padding(horizontal = 40.dp)
                .clip(RoundedCornerShape(24.dp))
                .border(
                    width = 0.5.dp,
                    color = if (isFreeAd) Color(0xCCFFFFFF) else Color.Transparent,
                    shape = RoundedCornerShape(24.dp)
                )
                .clickable {
                    // When no free times remain, the tap is swallowed and onClick is not called.
                    if (isFreeAd) onClick()
                }
                .padding(horizontal = 40.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(MipmapRes.ic_btn_ad),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The label ends with the progress in parentheses, for example "(2/3)" after two of
            // three ads.
            Text(
                text = stringResource(StringResources.WatchADstoUnlock) + "(${formatAdProgress(unlockConfig.value)})",
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                maxLines = 2
            )
        }
        
        // 锁定/加载层
        if (percent == 1 || unlockPending.value) {
            // Drawn after the row, so this layer covers it, and its empty clickable takes taps
            // before the row's handler. It shows when the progress ratio is exactly 1 or when
            // unlockPending is true.
            Box(
                modifier = Modifier
                    .height(49.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(AppColors.onyx.copy(alpha = 0.6f))
                    .clickable { }
            )
        }
        
        // 免广告次数标识
        if (isFreeAd) {
            // remainTimes is non-null here because isFreeAd requires it. The badge is pinned to
            // the top-end corner and lifted 10dp into the Box's top padding, so it sits over the
            // button's upper edge.
            RemainTimesBadge(
                count = remainTimes,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 40.dp)
                    .offset(y = (-10).dp)
            )
        }
    }
}

/**
 * 格式化广告进度
 */
fun formatAdProgress(config: UnlockAdConfig): String {
    // A null count prints as 0 on its side. For example, completed null and required 5 gives
    // "0/5".
    return "${config.completedAdsCount ?: 0}/${config.adsRequired ?: 0}"
}

/**
 * Draws a small orange pill with a square bottom-start corner, holding the localized
 * remaining-times text. Its height is fixed at 20dp and its width follows the text.
 */
@Composable
fun RemainTimesBadge(
    count: Int?,
    modifier: Modifier = Modifier
) {
    // A null count is shown as 0, not omitted.
    val freeAdTimes = count ?: 0
    Box(
        modifier = modifier
            .height(20.dp)
            .wrapContentWidth()
            .background(
                Color(0xFFFF8E3E),
                RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 10.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The text's own Center alignment overrides the Box's TopStart content alignment, and the
        // horizontal padding sets the pill's width around the text.
        Text(
            text = stringResource(StringResources.unlock_time_left, freeAdTimes.toString()),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 10.dp),
            color = Color.White,
            fontSize = 9.sp,
        )
    }
}
