/*
 * Holds the wallet screen's language, its observable wallet data, and an application reference
 * that is cached lazily.
 */
package wallet

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf

import com.eldetor.sv.newimage.MyApplication
import com.eldetor.sv.newimage.models.wallet.WalletInfo

class WalletState(
    intent: Intent?,
    private val context: Context?,
) {
    private var application: MyApplication? = null

    /**
     * This falls back to "zh" when the intent or its "lang" extra is missing.
     */
    val lang: String = intent?.getStringExtra("lang") ?: "zh"
    val walletInfoState = mutableStateOf(WalletInfo())

    /**
     * The first call casts applicationContext to MyApplication and caches it. A null context
     * yields null on every call.
     */
    fun getApplication(): MyApplication? =
        application ?: context?.let { (it.applicationContext as MyApplication).also { app -> application = app } }
}
