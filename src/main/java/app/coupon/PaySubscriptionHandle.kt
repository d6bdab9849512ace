/*
 * Ties an EventBus subscriber to a DisposableEffect: dispose unregisters it from the default bus.
 */
package app.coupon

import androidx.compose.runtime.DisposableEffectResult
import org.greenrobot.eventbus.EventBus

class PaySubscriptionHandle(private val subscriber: PaySuccessSubscriber) :
    DisposableEffectResult {
    override fun dispose() {
        EventBus.getDefault().unregister(subscriber)
    }
}
