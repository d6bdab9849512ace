package app.coupon

import android.app.Activity
import app.unlock2.PurchaseResult
import org.greenrobot.eventbus.ThreadMode
import tj.l_2

/**
 * A null handler makes every received event a no-op.
 */
class PaySuccessSubscriber(private val handler: PopupPayLogic?, private val activity: Activity) {
    @l_2(sticky = false, threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PurchaseResult) {
        handler?.onPaySuccess(event, activity)
    }
}
