/*
 * Relays each PurchaseResult posted on EventBus to payLogic on the main thread, passing along the
 * possibly null activity.
 */
package app.zenbevex

import android.app.Activity
import app.unlock2.PurchaseResult
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaySuccessSubscriber(
    val payLogic: PopupPayLogic,
    val activity: Activity?,
) {
    /**
     * With sticky false, a result posted before registration is not replayed to this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onPaySuccessEvent(event: PurchaseResult) {
        payLogic.onPurchaseResult(event, activity)
    }
}
