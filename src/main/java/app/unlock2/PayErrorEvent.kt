package app.unlock2

import com.android.billingclient.api.Purchase

/**
 * The Play billing flow ended with an error; code is the BillingResponseCode.
 */
class PayErrorEvent(val code: Int, val purchases: List<Purchase>? = null)
