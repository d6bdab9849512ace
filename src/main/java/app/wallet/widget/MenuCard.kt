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
import common.menuRow
import app.res.DrawableRes
import res.StringResources
import v4.PageNavigator
import wallet.WalletPage

/**
 * navController may be null, which is the default. It is passed unchanged only to
 * showRechargeHistory; the other three rows take no navigator.
 */
@Composable
fun MenuCard(navController: PageNavigator? = null) {
    // 外层：圆角菜单卡片
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Every row sets showDivider = false, so the rounded card shows no separators; change all
        // four together to keep the rows consistent.
        menuRow(icon = DrawableRes.ic_recharge, title = stringResource(StringResources.recharge_history), onClick = {
            openRechargeHistory(navController)
        }, showDivider = false)
        menuRow(
            icon = DrawableRes.ic_bonus_history,
            title = stringResource(StringResources.bonus_history),
            onClick = { openBonusHistory() },
            showDivider = false
        )
        // Unlock history and the auto-unlock list share the ic_suo icon and differ only by title.
        menuRow(
            icon = DrawableRes.ic_suo,
            title = stringResource(StringResources.unlock_history),
            onClick = { openUnlockHistory() },
            showDivider = false
        )
        menuRow(
            icon = DrawableRes.ic_suo,
            title = stringResource(StringResources.auto_unlock_list),
            onClick = { openAutoUnlockList() },
            showDivider = false
        )
    }
}

/**
 * Each open helper goes through the shared WalletPage.logicWallet, so this card keeps no state of
 * its own.
 */
private fun openRechargeHistory(navController: PageNavigator?) {
    WalletPage.logicWallet.showRechargeHistory(navController)
}


private fun openBonusHistory() {
    WalletPage.logicWallet.showBonusHistory()
}

private fun openUnlockHistory() {
    WalletPage.logicWallet.showUnlockHistory()
}


private fun openAutoUnlockList() {
    WalletPage.logicWallet.showAutoUnlockList()
}
