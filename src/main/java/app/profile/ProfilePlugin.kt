/*
 * Connects a Flutter profile page to native data and screens. Construction sets up ApiClient and
 * the language, starts four background loads into a shared ProfileState, then registers itself on
 * that state's channel. The refresh command re-syncs the language and repeats the loads. The open
 * and set methods either start ChargeActivity through the supplied launcher or call Flutter back
 * over the channel.
 */
package app.profile

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import app.net.ApiClient
import app.theme.PrefKeys
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.user.UserLogin
import com.eldetor.sv.newimage.ui.page.mine.chargePage.ChargeActivity
import db.DefaultPages
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.launch
import app.util.PreferenceStore
import app.util.LocaleManager

class ProfilePlugin(params: Map<String, Any?>?, private val context: Context, messenger: BinaryMessenger?, private val launcher: ActivityResultLauncher<Intent>?) :
    BaseLogic(), MethodChannel.MethodCallHandler {
    val state = ProfileState(params, messenger)
    /**
     * ApiClient is initialised before the language and config are applied and before refreshAll
     * starts requests; the handler is set last, and only when the state built a channel, which
     * needs a non-null messenger.
     */
    init {
        ApiClient.init(context)
        initLanguage(params?.get("lang") as String?, context)
        updateApiConfig()
        refreshAll()
        state.getChannel()?.setMethodCallHandler(this)
    }
    /**
     * Only the refresh command is handled; any other method name still gets a success reply
     * carrying a fixed string rather than notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "-refreshCommand" -> handleRefresh(call, result)
            else -> result.success("???你要干啥???")
        }
    }
    override fun release() {}
    /**
     * Each call only launches a coroutine, so the four loads run concurrently and may finish in
     * any order.
     */
    fun refreshAll() {
        loadWalletInfo()
        loadUserDetail()
        loadHistoryList()
        loadLogin()
    }
    fun loadLogin() {
        this.lifecycleScope.launch {
            try {
                val resolvedStr = PreferenceStore.getString(PrefKeys.userInfoKey)
                // A missing or empty stored string gives null, and the return below then keeps the
                // current UserLogin; a parse failure is caught and has the same result.
                val loginData = if (resolvedStr.isNotEmpty()) {
                    PreferenceStore.gson().fromJson(resolvedStr, UserLogin::class.java)
                } else null
                state.getUserLogin().value = loginData ?: return@launch
            } catch (e: Exception) { }
        }
    }
    // 刷新：同步语言并重新加载数据
    fun handleRefresh(call: MethodCall, result: MethodChannel.Result) {
        // The caller is answered before any work, so Flutter receives true even if the argument
        // cast below throws.
        result.success(true)
        val params = call.arguments as HashMap<*, *>
        val newLang = params.getOrDefault("lang", "") as String
        // A missing lang key yields an empty string and skips the switch; with state en and
        // argument fr, the state, ApiClient locale and LocaleManager all change, while a second fr
        // changes nothing but still reloads.
        if (newLang != state.getLanguage().value && newLang.isNotEmpty()) {
            state.getLanguage().value = newLang
            ApiClient.updateConfig(locale = newLang)
            LocaleManager.setLocale(context, newLang)
        }
        refreshAll()
    }
    fun loadWalletInfo() {
        this.lifecycleScope.launch {
            try {
                val resp = ApiClient.getApiService().getWallet()
                // A non-200 code, null data or an exception all leave the previous wallet value
                // untouched.
                if (resp.code != 200)
                    return@launch
                val data = resp.data ?: return@launch
                state.getWalletInfo().value = data
            } catch(e:Exception) {
            }
        }
    }
    fun loadUserDetail() {
        this.lifecycleScope.launch {
            try {
                val resp = ApiClient.getApiService().getUserDetail()
                if (resp.code != 200)
                    return@launch
                val data = resp.data ?: return@launch
                state.getUserDetail().value = data
            } catch(e:Exception) {
            }
        }
    }
    fun loadHistoryList() {
        this.lifecycleScope.launch {
            try {
                val resp = ApiClient.getApiService().getSeriesHistoryList()
                if (resp.code != 200)
                    return@launch
                val data = resp.data ?: return@launch
                // Replaces what the list held, so a refresh does not duplicate entries.
                state.getHistoryList().clear()
                state.getHistoryList().addAll(data)
            } catch (e: Exception) {
            }
        }
    }
    /**
     * Does nothing when no launcher was passed; only the isVip flag and the page_raw value differ
     * from openRechargePage.
     */
    fun openChargePage(isVip: Boolean) {
        val i = Intent(context, ChargeActivity::class.java)
        i.putExtra("lang", state.getLanguage().value)
        i.putExtra("isVip", isVip)
        i.putExtra("page_raw", DefaultPages.PaySuccessEvent.pageRaw)
        launcher?.launch(i)
    }
    fun openRechargePage() {
        val i = Intent(context, ChargeActivity::class.java)
        i.putExtra("lang", state.getLanguage().value)
        i.putExtra("page_raw", DefaultPages.RechargeEntry.pageRaw)
        launcher?.launch(i)
    }
    fun openEarnRewards() = state.invokeChannel("gotoEarnRewards")
    fun openSignIn() = state.invokeChannel("gotoSignIn")
    fun signIn() = openSignIn()
    fun profileState() = state
    /**
     * Only true opens the charge page; false is ignored rather than closing anything.
     */
    fun setChargeVisible(visible: Boolean) { if (visible) openChargePage(false) }
    fun setShowVip(show: Boolean) { if (show) openChargePage(true) }
    fun openAccountDetail() = state.invokeChannel("gotoAccountDetail")
    fun openMyList() = state.invokeChannel("gotoMyList")
    fun openLanguage() = state.invokeChannel("gotoLanguage")
    fun openSettings() = state.invokeChannel("gotoSettings")
    fun openAboutUs() = state.invokeChannel("gotoAboutUs")
    fun openNeedHelp() = state.invokeChannel("gotoNeedHelp")
    /**
     * Uses the token fixed at construction, so only the language part can differ between calls.
     */
    fun updateApiConfig() = ApiClient.updateConfig(state.getToken(), state.getLanguage().value)
}
