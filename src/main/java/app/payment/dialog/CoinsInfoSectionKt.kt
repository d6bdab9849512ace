/*
 * Draws a single full-width info row for the payment panel: a label, coin icon and amount for the
 * episode cost, then the same three parts for the coin balance, then a close control at the right
 * edge. Both amounts arrive as ready-made strings and are shown as given, defaulting to "0".
 * Tapping close goes through a private handler to paymentViewModel.closePaymentPanel(), so the row
 * keeps no state of its own.
 */
package app.payment.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import app.purchase.paymentViewModel

@Composable
fun CoinsInfoSection(coins: String = "0", balanceCoins: String= "0") {
    // 金币信息栏
    Row(modifier = Modifier.fillMaxWidth()
        .padding(horizontal = 15.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Text(text = stringResource(StringResources.ThisEpisode), color = AppColors.scrim, fontSize = 12.sp)
        Spacer(Modifier.width(6.dp))
        Image(painter = painterResource(MipmapRes.ic_jinbi_alpha40), contentDescription = null, modifier = Modifier.size(15.dp))
        Spacer(Modifier.width(5.dp))
        // The string is shown verbatim, with no parsing or number formatting, so callers must pass
        // display-ready text.
        Text(text = coins, color = AppColors.scrim, fontSize = 12.sp)
        Spacer(Modifier.width(15.dp))
        Text(text = stringResource(StringResources.balance), color = AppColors.scrim, fontSize = 12.sp)
        Spacer(Modifier.width(6.dp))
        Image(painter = painterResource(MipmapRes.ic_jinbi_alpha40), contentDescription = null, modifier = Modifier.size(15.dp))
        Spacer(Modifier.width(5.dp))
        Text(text = balanceCoins, color = AppColors.scrim, fontSize = 12.sp)
        // Weight 1f takes all width left over by the fixed-size items, which pushes CloseButton to
        // the row's end; without it the button would sit 15dp-free right after the balance text.
        Spacer(Modifier.weight(1f))
        CloseButton()
    }
}
@Composable
fun CloseButton() {
    IconButton(onClick = { onCloseClicked() }, modifier = Modifier.size(15.dp), content = CloseButtonIcon.closeIconContent)
}
/**
 * 响应关闭按钮点击事件的函数
 */
private fun onCloseClicked() {
    // The row never hides itself; removal of the panel depends entirely on the view model reacting
    // to this call.
    paymentViewModel.closePaymentPanel()
}
