package app.coupon

import androidx.compose.runtime.DisposableEffectResult
import tj.c_2

class PaySubscriptionHandle(private val subscriber: PaySuccessSubscriber) :
    DisposableEffectResult {
    /**
     * Uses the exact instance that was passed in at registration.
     */
    override fun dispose() {
        c_2.c().t(subscriber)
    }
}
