/*
 * Renders a full-screen ad-unlock overlay driven by the Compose state in the AdsUnlockViewModel
 * reached through an AdsUnlockLogic. AdsUnlockDialog draws nothing while visible is false;
 * otherwise it dims the screen and hosts BodyBuild, which stacks an unlock-now button, a watch-ads
 * button and a VIP offer. Each button hands its tap to a single AdsUnlockLogic call. State values
 * are read during composition, so changes to visible, adConfig or vipInfo redraw the dialog.
 */
package app.unlock3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.theme.AppColors

import syleria.widget.TopBar
import syleria.widget.UnlockWatchButton
import syleria.widget.WatchAdsButton
import syleria.widget.VipRecommend

@Composable
fun AdsUnlockDialog(
    logic: AdsUnlockLogic = AdsUnlockLogic(),
    text: String = ""
) {
    val visibleState =  logic.viewModel.visible

    // Reading visible.value subscribes the dialog to it, so setting it to false recomposes and
    // removes the whole overlay.
    if (!visibleState.value) return

    val interaction = remember { MutableInteractionSource() }

    // The full-screen clickable with no indication consumes taps so they never reach content
    // beneath the 40% dimmed backdrop.
    Box(modifier = Modifier
        .fillMaxSize()
        .clickable(
            interactionSource = interaction,
            indication = null,
            onClick = { onBackgroundClick() }
        )
        .background(AppColors.onDark.copy(alpha = 0.4f)),
        contentAlignment = Alignment.TopStart
    ) {
        BodyBuild(logic,text)
    }
}

@Composable
fun BodyBuild(logic: AdsUnlockLogic = AdsUnlockLogic(),text: String = ""){
    // Both UI params are read null-safely: with no adUnlockedUIParam, priceText and uiStyle are
    // both null and passed on as null.
    val priceText = logic.viewModel.adConfig.value.adUnlockedUIParam?.priceText

    val uiStyle = logic.viewModel.adConfig.value.adUnlockedUIParam?.uiStyle

    val vipInfo = logic.viewModel.vipInfo.value

    // price is null whenever vipInfo is null, and that selects the price-less VipRecommend branch
    // below.
    val price = vipInfo?.buildVipPriceCopy(type = priceText)

    val containerColor = AppColors.containerColor()
    // The column below pads 20dp on every side and then 40dp more at the bottom, so the bottom
    // inset is 60dp, and it centres the buttons vertically.
    Scaffold(
        containerColor = containerColor,
        content = { paddingValues ->
            TopBar(paddingValues,text)

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(20.dp)
                    .padding(bottom = 40.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UnlockWatchButton(
                    onClick = { onUnlockNowClick(logic) },
                    modifier = Modifier.fillMaxWidth(),
                )

                Spacer(Modifier.height(16.dp))

                WatchAdsButton(
                    onClick = { onAdButtonClick(logic) },
                    modifier = Modifier.fillMaxWidth(),
                    adsUnlockLogic = logic
                )

                Spacer(Modifier.height(16.dp))

                // Both branches end in closeAndShowPaywall; they differ only in whether price text
                // and uiStyle are shown.
                if (price == null) {
                    VipRecommend(
                        onClick = { onPriceButtonClick(logic) }
                    )
                } else {
                    VipRecommend(
                        onClick = { onVipPurchaseClick(logic) },
                        price = price.titlePrice,
                        subPrice = price.hintPrice,
                        type = uiStyle
                    )
                }
            }
        }
    )
}

/**
 * Reached only from the priced VipRecommend, with the same effect as onPriceButtonClick.
 */
private fun onVipPurchaseClick(logic: AdsUnlockLogic) {
    logic.closeAndShowPaywall()
}

private fun onPriceButtonClick(logic: AdsUnlockLogic) {
    logic.closeAndShowPaywall()
}

private fun onAdButtonClick(logic: AdsUnlockLogic) {
    logic.showRewardedAd()
}

/**
 * The unlock-now button opens the paywall through showPaywall, not closeAndShowPaywall.
 */
private fun onUnlockNowClick(logic: AdsUnlockLogic) {
    logic.showPaywall()
}

// Swallows taps on the dimmed backdrop.
private fun onBackgroundClick() {

}
