/*
 * Draws a fixed-height wallet card that shows a coin count and a balance side by side, with a
 * gradient top-up button below them. CoinsInfoSection builds the card and passes its height to
 * CoinsInfoCardContent, which stacks WalletNumbers above TopUpButton. A click on the button goes
 * through onTopUpClick to logicWallet.navigateToCharge. Both values are shown exactly as passed,
 * with no formatting, and default to "0".
 */
package app.wallet.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import wallet.logicWallet

@Composable
fun CoinsInfoSection(
    coins: String = "0",
    balance: String = "0",
) {
    // One height value is shared by the card and its inner column, so the border drawn by the
    // column lines up with the card's edges.
    val height = 166.5.dp

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 0.dp)
            .height(height),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors().copy(containerColor = AppColors.caption)
    ) {
        // CoinsInfoCardContent is an extension on ColumnScope, so it can only be called here,
        // where the Card content lambda supplies that scope.
        CoinsInfoCardContent(height,coins,balance)
    }
}

@Composable
private fun ColumnScope.CoinsInfoCardContent(height: Dp, coins: String, balance: String) {
    // The border uses the same 10dp corner radius as the card's shape, so the outline follows the
    // card's rounded corners.
    Column(
        modifier = Modifier.height(height).border(0.5.dp, AppColors.icon, RoundedCornerShape(10.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // WalletNumbers takes 102.5dp of the 166.5dp height, leaving 64dp. Because the arrangement
        // is Top, the 44dp button sits directly under the numbers with 20dp free below it.
        WalletNumbers(coins, balance)
        TopUpButton()
    }
}

@Composable
private fun TopUpButton() {
    // Content padding is zero so the inner Box, sized to the same 281 by 44dp, covers the whole
    // button with its gradient.
    FilledTonalButton(
        onClick = ::onTopUpClick,
        modifier = Modifier.size(281.dp, 44.dp),
        colors = ButtonDefaults.filledTonalButtonColors().copy(containerColor = AppColors.topUpContainer),
        contentPadding = PaddingValues(0.dp)
    ) {
        Box(
            modifier = Modifier
                .size(281.dp, 44.dp)
                .background(Brush.horizontalGradient(AppColors.gradientRed.toList()), RoundedCornerShape(22.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(StringResources.top_up),
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.shadow,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Kept as a top-level function so it can be passed by reference as onClick; it holds no state of
 * its own.
 */
private fun onTopUpClick() {
    logicWallet.navigateToCharge()
}

@Composable
private fun WalletNumbers(coins: String = "0", balance: String = "0") {
    Row(
        modifier = Modifier.fillMaxWidth().height(102.5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both columns carry weight 1f, so they split equally whatever row width is left after the
        // divider image.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = coins, color = AppColors.onPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = AppColors.fontFamily)
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = stringResource(StringResources.coins), color = AppColors.onSurface, fontSize = 12.sp)
        }

        // The divider image takes its natural size between the two weighted columns.
        Image(painterResource(MipmapRes.line), "")

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = balance, color = AppColors.onDark, fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = AppColors.fontFamily)
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = stringResource(StringResources.balance), color = AppColors.scrim, fontSize = 12.sp)
        }
    }
}
