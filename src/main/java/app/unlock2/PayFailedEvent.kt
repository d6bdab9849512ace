package app.unlock2

/**
 * A web checkout's return link reported the order as not paid (host activity).
 */
class PayFailedEvent(val orderId: String?)
