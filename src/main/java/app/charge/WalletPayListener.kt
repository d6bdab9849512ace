/*
 * Wallet counterpart of VipPayListener. Its main-thread EventBus handlers pass purchase results
 * and cancellations, tagged with the wallet position, to logicCharge, and it also handles payment
 * errors.
 */
package app.charge

import app.constants.PopupPosition
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.unlock2.PayCancelEvent
import app.unlock2.PayErrorEvent
import app.unlock2.PurchaseResult

// 支付事件监听器
class WalletPayListener {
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
        logicCharge.onOrderCancelled(event, PopupPosition.WALLET)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN, sticky = false
    )
    /**
     * Payment errors go to onSelectionCleared with the event itself; only the top-up page
     * subscribes to them.
     */
    fun onPayErrorEvent(event: PayErrorEvent) {
        logicCharge.onSelectionCleared(event)
    }
}
