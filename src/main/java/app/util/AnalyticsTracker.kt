package app.util

import android.content.Context
import android.util.Log

/**
 * Purchase analytics. No analytics SDK is part of the app, so the events are written to the log.
 * The several accessor and method names are the ones the pay flows call; a checkout is
 * (price, orderId), a paid order is (orderId, price, isSubscription).
 */
object AnalyticsTracker {
    private const val TAG = "AnalyticsTracker"

    val instance: AnalyticsTracker get() = this

    fun getInstance(context: Context?): AnalyticsTracker = this

    fun get(context: Context?): AnalyticsTracker = this

    fun getTracker(context: Context?): AnalyticsTracker = this

    /** An order was created and the checkout starts. */
    fun trackCheckout(price: Number?, orderId: String) {
        Log.i(TAG, "checkout orderId=$orderId price=$price")
    }

    fun logOrderCreated(price: Number?, orderId: String) = trackCheckout(price, orderId)

    fun reportPurchase(price: Number?, orderId: String) = trackCheckout(price, orderId)

    fun trackPayment(price: Number?, orderId: String) = trackCheckout(price, orderId)

    fun logCheckout(price: Number?, orderId: String) = trackCheckout(price, orderId)

    fun trackPurchase(price: Number?, orderId: String) = trackCheckout(price, orderId)

    fun logPurchase(price: Number?, orderId: String) = trackCheckout(price, orderId)

    /** An order was paid; isSubscription is true for subscriptions and passes, false for coin packs. */
    fun trackPaymentSuccess(orderId: String, price: Number?, isSubscription: Boolean) {
        Log.i(TAG, "purchase orderId=$orderId price=$price subscription=$isSubscription")
    }

    fun trackPurchase(orderId: String, price: Number?, isSubscription: Boolean) =
        trackPaymentSuccess(orderId, price, isSubscription)

    fun logPurchase(orderId: String, price: Number?, isSubscription: Boolean) =
        trackPaymentSuccess(orderId, price, isSubscription)

    /** A play was watched to the paywall. */
    fun track(playId: String?) {
        Log.i(TAG, "play playId=$playId")
    }
}
