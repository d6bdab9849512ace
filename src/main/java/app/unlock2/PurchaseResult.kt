package app.unlock2

import com.android.billingclient.api.Purchase

/**
 * isPending defaults to false and items to null; purchase is read through getPurchase().
 * The flag is passed as isCancel and read as isPending()/isFailed()/pending: a purchase in an
 * unspecified state, which the pay flows cancel instead of verifying.
 */
class PurchaseResult(val purchase: Purchase, private val isCancel: Boolean = false,
                     private val items: List<*>? = null) {

    val pending: Boolean get() = isCancel

    fun isPending(): Boolean = isCancel

    fun isFailed(): Boolean = isCancel

    @JvmName("purchase")
    fun getPurchase(): Purchase {
        return purchase
    }
}
