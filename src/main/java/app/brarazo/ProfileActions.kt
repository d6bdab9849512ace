/*
 * Draws the profile screen's menu as one rounded card of eight MenuRow entries, top to bottom,
 * each forwarding its tap to one open* method on the shared logicProfile. Two rows show live data:
 * the wallet row reads walletState for its balance and the language row reads languageState for
 * its subtitle. Because both are read during composition, replacing either state's value redraws
 * the list.
 */
package app.brarazo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.profile.formatLanguageName
import app.profile.logicProfile
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import app.ui.widget.MenuRow
import com.eldetor.sv.newimage.MainActivity
import com.eldetor.sv.newimage.models.wallet.WalletInfo

/**
 * The profile's action list: each row calls one open* of the shared profile logic, which either
 * starts ChargeActivity (wallet) or tells Dart through the profile channel (the others).
 */
object ProfileActions {

    @Composable
    fun actionList(
        languageState: MutableState<String?>,
        walletState: MutableState<WalletInfo>,
        activity: MainActivity?
    ) {
        // A null language skips formatLanguageName and leaves an empty subtitle, so null gives "".
        val language = languageState.value?.let { formatLanguageName(it) } ?: ""
        // clip comes before background so the card colour is painted only inside the 20dp corners;
        // swapping the two would draw square corners under the rounded outline.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(AppColors.cardBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // balanceNum is read from walletState.value during composition, so assigning a new
            // WalletInfo updates the shown balance.
            MenuRow(
                leadingIcon = MipmapRes.ic_qianbao,
                title = stringResource(StringResources.my_wallet),
                subtitle = walletState.value.balanceNum,
                onClick = { logicProfile.openRechargePage() }
            )
            // This row and the rows below have no subtitle; each row differs only in icon, title
            // and the method it calls.
            MenuRow(
                leadingIcon = MipmapRes.ic_mine_earn_bonus,
                title = stringResource(StringResources.earn_rewards),
                onClick = { logicProfile.openEarnRewards() }
            )
            MenuRow(
                leadingIcon = MipmapRes.ic_mine_account_detail,
                title = stringResource(StringResources.account_detail),
                onClick = { logicProfile.openAccountDetail() }
            )
            MenuRow(
                leadingIcon = MipmapRes.ic_mine_my_list,
                title = stringResource(StringResources.my_list),
                onClick = { logicProfile.openMyList() }
            )
            // This row uses the same ic_mine_setting icon as the settings row below and takes its
            // subtitle from the language value worked out above.
            MenuRow(
                leadingIcon = MipmapRes.ic_mine_setting,
                title = stringResource(StringResources.language),
                subtitle = language,
                onClick = { logicProfile.openLanguage() }
            )
            MenuRow(
                leadingIcon = MipmapRes.ic_mine_setting,
                title = stringResource(StringResources.setting),
                onClick = { logicProfile.openSettings() }
            )
            MenuRow(
                leadingIcon = MipmapRes.ic_mine_about_ous,
                title = stringResource(StringResources.about_us),
                onClick = { logicProfile.openAboutUs() }
            )
            // The last row; new rows go inside this Column, and their order here is their order on
            // screen.
            MenuRow(
                leadingIcon = MipmapRes.ic_mine_need_help,
                title = stringResource(StringResources.need_help),
                onClick = { logicProfile.openNeedHelp() }
            )
        }
    }
}
