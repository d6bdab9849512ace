/*
 * Drives the wallet screen. On construction it applies the language held in WalletState, then
 * starts a coroutine in viewModelScope that loads wallet data into state.walletInfoState, which
 * the Compose page reads. Navigation requests take one of three paths: a string event sent through
 * the application object, a NavController route, or an explicit Intent that starts ChargeActivity.
 */
package wallet

import android.content.Intent
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController

import app.net.ApiClient

import com.eldetor.sv.newimage.base.BaseActivity
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.wallet.WalletInfo
import com.eldetor.sv.newimage.ui.page.mine.chargePage.ChargeActivity

import db.DefaultPages
import db.Routes

import kotlinx.coroutines.launch

import app.util.LocaleManager

class WalletLogic(intent: Intent?, val activity: BaseActivity?) : BaseLogic() {
    val state = WalletState(intent, activity)

    init {
        // The language is applied before the fetch is launched. If the activity is null, this step
        // is skipped and the fetch still runs.
        activity?.let { LocaleManager.applyLanguage(it, state.lang) }
        viewModelScope.launch {
            fetchWalletInfo()
        }
    }
    private suspend fun fetchWalletInfo() {
        // A failed request (offline, timeout) keeps the previous value.
        val response = try { ApiClient.apiService.getWallet() } catch (e: Exception) { return }   // suspend
        // A response with any code other than 200 leaves the current value untouched.
        if (response.code == 200) {
            // A 200 response with null data resets the state to a fresh WalletInfo() instead of
            // keeping the old value. Writing to the mutableStateOf notifies Compose readers such
            // as WalletContent.
            state.walletInfoState.value = response.data ?: WalletInfo()
        }
    }

    override fun release() {
    }

    fun navigateToAutoLocking() {
        // If no context was given, getApplication() returns null and the event is not sent.
        state.getApplication()?.sendEvent("-toAutoLockingPage")
    }

    fun navigateToBonusPage() {
        state.getApplication()?.sendEvent("-toBonusPage")
    }

    fun navigateToHome(navCtrl: NavController?) {
        navCtrl?.navigate(DefaultPages.DEFAULT_PAGE_HOME.route)
    }

    fun navigateToRechargeHistory(navCtrl: NavController?) {
        navCtrl?.navigate(Routes.RechargeHistoryRoute.route)
    }

    fun navigateToCharge() {
        // The extras forward the lang value that WalletState read, along with the recharge entry's
        // pageRaw. With a null activity the Intent is still built, but nothing is started.
        val intent = Intent(activity, ChargeActivity::class.java)
        intent.putExtra("lang", state.lang)
        intent.putExtra("page_raw", DefaultPages.RechargeEntry.pageRaw)
        activity?.startActivity(intent)
    }

    fun navigateToEpisode() {
        state.getApplication()?.sendEvent("-toEpisodePage")
    }
}
