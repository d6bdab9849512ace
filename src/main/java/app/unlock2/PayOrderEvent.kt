package app.unlock2

/**
 * A web checkout's return link reported the order as paid (native pages).
 */
class PayOrderEvent(val orderId: String?)
