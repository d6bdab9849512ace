package app.unlock2

import com.android.billingclient.api.Purchase

/**
 * The user cancelled a payment: in the Play billing flow (userCanceled, purchases) or on the web
 * checkout's return link (orderId).
 */
class PayCancelEvent(val userCanceled: Boolean = false, val purchases: List<Purchase>? = null,
                     val orderId: String? = null) {
    constructor(orderId: String?) : this(false, null, orderId)
}
