/*
 * Unregisters a VipPayListener from the default EventBus when its DisposableEffect is disposed.
 */
package app.charge

import androidx.compose.runtime.DisposableEffectResult
import org.greenrobot.eventbus.EventBus

class VipPayListenerDisposable(private val listener: VipPayListener) : DisposableEffectResult {
    override fun dispose() {
        // 反注册监听器
        EventBus.getDefault().unregister(listener)
    }
}
