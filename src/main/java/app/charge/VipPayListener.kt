/*
 * Forwards payment EventBus events on the main thread to the shared logicCharge: purchase results
 * to onPaymentResult, and cancellations to onOrderCancelled tagged with the VIP position.
 */
package app.charge

import app.constants.PopupPosition
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.unlock2.PayCancelEvent
import app.unlock2.PurchaseResult

class VipPayListener {
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = false
    )
    fun onPaySuccessEvent(event: PurchaseResult) {
        logicCharge.onPaymentResult(event)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN, sticky = false
    )
    fun onPayCancelEvent(event: PayCancelEvent) {
        logicCharge.onOrderCancelled(event, PopupPosition.VIP)
    }
}
