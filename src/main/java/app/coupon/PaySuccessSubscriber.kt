/*
 * Forwards each PurchaseResult from the default EventBus, on the main thread, to
 * handler.onPaySuccess together with the stored activity.
 */
package app.coupon

import android.app.Activity
import app.unlock2.PurchaseResult
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class PaySuccessSubscriber(private val handler: CouponDialogHandler?, private val activity: Activity) {
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PurchaseResult) {
        handler?.onPaySuccess(event, activity)
    }
}
