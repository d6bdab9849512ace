/*
 * Unregisters a WalletPayListener from the default EventBus when the top-up page's
 * DisposableEffect is disposed.
 */
package app.charge

import androidx.compose.runtime.DisposableEffectResult
import org.greenrobot.eventbus.EventBus

class WalletPayListenerDisposable(private val listener: WalletPayListener) : DisposableEffectResult {
    override fun dispose() {
        // 反注册监听器
        EventBus.getDefault().unregister(listener)
    }
}
