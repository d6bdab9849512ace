/*
 * Holds the profile page's Compose state, seeded from the token and lang entries of the params
 * map, together with the optional Flutter method channel that the plugin uses in both directions.
 */
package app.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.eldetor.sv.newimage.models.user.BenefitPackageColoration
import com.eldetor.sv.newimage.models.user.UserDetail
import com.eldetor.sv.newimage.models.user.UserLogin
import com.eldetor.sv.newimage.models.wallet.WalletInfo
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

// 状态容器 — 对接 Flutter Method Channel
class ProfileState(params: Map<String, Any?>?, messenger: BinaryMessenger?) {
    /**
     * Read once from params and never reassigned, unlike language, which a refresh can change.
     */
    private val token = params?.get("token") as String?
    private val language = mutableStateOf(params?.get("lang") as String?)
    private val historyList = mutableStateListOf<Any?>()
    private val userDetail = mutableStateOf<UserDetail?>(null)
    private val benefitPackage = mutableStateOf(BenefitPackageColoration())
    private val walletInfo = mutableStateOf(WalletInfo())
    private val userLogin = mutableStateOf(UserLogin())
    private val visible = mutableStateOf(true)
    private val channel: MethodChannel?
    private fun ignoreResult(o: Any?) {}
    init {
        // Without a messenger there is no channel, so invokeChannel does nothing and the plugin
        // registers no handler.
        channel = when (messenger) {
            null -> null
            else -> MethodChannel(messenger, "com.native_view.ProfilePageState/Methods")
        }
    }
    fun getHistoryList(): SnapshotStateList<Any?> = historyList
    fun getLanguage(): MutableState<String?> = language
    fun getChannel(): MethodChannel? = channel
    fun getToken(): String? = token
    fun getUserDetail(): MutableState<UserDetail?> = userDetail
    fun getUserLogin(): MutableState<UserLogin> = userLogin
    fun userLogin(): MutableState<UserLogin> = userLogin
    /**
     * Each call builds a new derived state that recomputes when userLogin is replaced.
     */
    fun thirdTypeState(): State<Int> = derivedStateOf { userLogin.value.thirdType }
    /**
     * Returns a fresh state holding the fixed token on each call, so its value never changes
     * afterwards.
     */
    fun tokenState(): State<String?> = mutableStateOf(token)
    fun getWalletInfo(): MutableState<WalletInfo> = walletInfo
    fun invokeChannel(event: String, arg: Any? = null, success: (Any?) -> Unit = { ignoreResult(it) }) {
        channel?.invokeMethod(event, arg, ResultCallback(success))
    }
    /**
     * Forwards only successful replies; Flutter errors and unimplemented methods are dropped
     * silently.
     */
    private class ResultCallback(private val onSuccess: (Any?) -> Unit) : MethodChannel.Result {
        override fun success(result: Any?) = onSuccess(result)
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented() {}
    }
}
