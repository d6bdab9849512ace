/*
 * Shows a full-width menu card clipped to 20dp rounded corners, holding four tappable rows whose
 * clicks each go through a private helper to a navigation call on logicWallet. Only the recharge
 * row hands on the NavController; the other three helpers take no arguments.
 */
package app.wallet.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.widget.MenuRow
import app.res.DrawableRes
import app.res.StringResources
import androidx.navigation.NavController
import wallet.logicWallet

@Composable
fun MenuCard(navController: NavController? = null) {
    // 外层：圆角菜单卡片
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rows stack top to bottom in the order written here, so reordering these calls reorders
        // the menu.
        MenuRow(leadingIcon = DrawableRes.ic_recharge, title = stringResource(StringResources.recharge_history), onClick = {
            openRechargeHistory(navController)
        })
        MenuRow(
            leadingIcon = DrawableRes.ic_bonus_history,
            title = stringResource(StringResources.bonus_history),
            onClick = { openBonusHistory() }
        )
        // This row and the next share the ic_suo icon and differ only by their title string.
        MenuRow(
            leadingIcon = DrawableRes.ic_suo,
            title = stringResource(StringResources.unlock_history),
            onClick = { openUnlockHistory() }
        )
        MenuRow(
            leadingIcon = DrawableRes.ic_suo,
            title = stringResource(StringResources.auto_unlock_list),
            onClick = { openAutoUnlockList() }
        )
    }
}

/**
 * The NavController may be null because of MenuCard's default, and it is passed on unchanged.
 */
private fun openRechargeHistory(navController: NavController?) {
    logicWallet.navigateToRechargeHistory(navController)
}


private fun openBonusHistory() {
    logicWallet.navigateToBonusPage()
}

private fun openUnlockHistory() {
    logicWallet.navigateToEpisode()
}


private fun openAutoUnlockList() {
    logicWallet.navigateToAutoLocking()
}
