package app.unlock2

/**
 * A web checkout's return link reported the order as paid (host activity).
 */
class PaySuccessEvent(val orderId: String?)
