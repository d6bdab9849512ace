package app.unlock2

/**
 * A web checkout returned to the app for the order; its result is then asked from the server.
 */
class PayDoneEvent(val orderId: String?) {
    val payId: String? get() = orderId
}
