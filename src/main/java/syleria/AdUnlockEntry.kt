/*
 * Renders a tappable banner that offers an unlock by watching ads, showing how many ads are still
 * needed and how many unlocks remain. The composable asks the current activity's ad controller to
 * load its config once, then reads the config from that controller's view model each time it
 * composes. A tap hands off to the payment view model through a private helper.
 */
package syleria

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.purchase.getPaymentViewModel
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors

/**
 * With the default state the banner stays hidden, so a caller must pass a state set to true to
 * show it.
 */
@Composable
fun AdUnlockEntry(
    modifier: Modifier = Modifier,
    state: MutableState<Boolean> = mutableStateOf(false),
) {
    // Keyed on Unit, this runs once on entering composition; if there is no current activity it
    // returns without loading and does not retry.
    LaunchedEffect(Unit) {
        val activity = getPaymentViewModel().getCurrentActivity() ?: return@LaunchedEffect
        activity.adController.loadAdConfig()
    }
    // Any null link in this safe-call chain leaves adConfig null, and all three counts below then
    // fall back to 0.
    val adConfig = getPaymentViewModel().getCurrentActivity()?.adController?.viewModel?.adConfig?.value
    val adsRequired = adConfig?.adsRequired ?: 0
    val completedAdsCount = adConfig?.completedAdsCount ?: 0
    val remainTimes = adConfig?.remainTimes ?: 0
    // This early return sits after the effect and the reads, so the config load still starts while
    // the banner is hidden.
    if (state.value == false) return
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The 169 by 41 dp spacer sets the box's footprint, so the 41 dp image can rise 3 dp above
        // the 38 dp banner aligned to the bottom.
        Spacer(modifier = Modifier.size(169.dp,41.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .wrapContentWidth()
                .height(38.dp)
                .clip(RoundedCornerShape(10.dp))
                .align(Alignment.BottomStart)
                .background(Brush.horizontalGradient(listOf(Color(0xFF02465C),Color(0xFF690015))))
                .clickable { onUnlockClicked() }
        ) {
            // This 50 dp gap leaves room for the 49.5 dp image drawn over the banner's left end.
            Spacer(modifier = Modifier.width(50.dp))
            Column (
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.wrapContentWidth()
            ){
                // Shows the ads still needed: 3 required and 1 completed gives 2.
                Text(
                    text = stringResource(StringResources.payment_ad_unlock_title, adsRequired - completedAdsCount),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontFamily = AppColors.fontFamily
                )
                Text(
                    text = stringResource(StringResources.payment_ad_unlock_subtitle,remainTimes.toString()),
                    color = Color(0xA6FFFFFF),
                    fontSize = 9.sp,
                    fontFamily = AppColors.fontFamily
                )
            }
            Icon(
                imageVector = Icons.Outlined.ChevronRight,
                contentDescription = null,
                modifier = Modifier.padding(end= 3.dp).size(20.dp),
                tint = Color(0xFFD4DEE8)
            )
        }
        // Placed last in the Box, the image draws over the banner at the top-start corner.
        Image(
            painter = painterResource(MipmapRes.pic_shipin),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.height(41.dp).width(49.5.dp)
        )
    }
}
/**
 * Starting the ad unlock is left entirely to the payment view model.
 */
private fun onUnlockClicked() {
    getPaymentViewModel().startAdUnlock()
}
