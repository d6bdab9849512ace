package app.unlock2

import com.android.billingclient.api.Purchase

/**
 * isPending defaults to false and items to null; purchase is read through getPurchase().
 */
class PurchaseResult(private val purchase: Purchase, val isPending: Boolean = false,
                     private val items: List<*>? = null) {

    fun getPurchase(): Purchase {
        return purchase
    }
}
