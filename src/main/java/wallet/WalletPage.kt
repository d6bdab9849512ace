/*
 * Compose UI for the wallet screen. WalletPage creates the logic and state, stores both in
 * file-level lateinit variables, and builds a Scaffold. The top bar's navigation button forwards
 * to the back-press dispatcher. The content shows coin and bonus figures and a menu card.
 * WalletContent reads stateWallet instead of taking it as a parameter, so WalletPage must have run
 * first.
 */
package wallet

import android.content.Intent
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import app.theme.AppColors
import app.res.StringResources
import app.ui.widget.TopBar
import app.wallet.widget.CoinsInfoSection
import app.wallet.widget.MenuCard

import com.eldetor.sv.newimage.base.BaseActivity

@Composable
fun WalletPage(intent: Intent, activity: BaseActivity?, navCtrl: NavController) {
    // remember keeps the same WalletLogic across recompositions, so its init block, with the
    // language setup and the fetch, runs once each time the page enters composition.
    val logic = remember { WalletLogic(intent, activity) }
    val state = remember { logic.state }
    // These globals are reassigned on every recomposition and point at the currently remembered
    // instances.
    logicWallet = logic
    stateWallet = state

    // This is null when no dispatcher owner is provided, and then goBack does nothing.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    MaterialTheme {
        ScaffoldContent(
            onBackPressedDispatcher = onBackPressedDispatcher,
            navCtrl
        )
    }
}


@Composable
private fun ScaffoldContent(onBackPressedDispatcher: OnBackPressedDispatcher?, navCtrl:NavController) {
    Scaffold(
        topBar = { TopBarTitle(onBackPressedDispatcher) },
        containerColor = AppColors.label,
        content = { paddingValues -> WalletContent(navCtrl, paddingValues) }
    )
}

@Composable
private fun TopBarTitle(onBackPressedDispatcher: OnBackPressedDispatcher?) {
    TopBar(
        title = stringResource(StringResources.my_wallet),
        onNavClick = { goBack(onBackPressedDispatcher) }
    )
}


fun goBack(onBackPressedDispatcher: OnBackPressedDispatcher?) {
    // With a null dispatcher this call is skipped, and the back click has no effect.
    onBackPressedDispatcher?.onBackPressed()
}


@Composable
fun WalletContent(navCtrl:NavController, paddingValues: PaddingValues) {
    System.out.println(paddingValues)
    Column(
        modifier = Modifier.padding(top = paddingValues.calculateTopPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Reading walletInfoState.value below subscribes this composable, so it redraws when
        // fetchWalletInfo stores new data. Coins are converted to text, while bonusBalance is
        // passed as is.
        Spacer(Modifier.padding(top = 20.dp))

        // 組合元素
        CoinsInfoSection(stateWallet.walletInfoState.value.coins.toString(), stateWallet.walletInfoState.value.bonusBalance)
        Spacer(Modifier.padding(top = 20.dp))
        MenuCard(navCtrl)
    }
}
/**
 * Reading either variable before WalletPage assigns it throws
 * UninitializedPropertyAccessException.
 */
lateinit var logicWallet : WalletLogic
lateinit var stateWallet : WalletState
