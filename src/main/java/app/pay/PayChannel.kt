package app.pay

/**
 * Pay channel of a goods item, by the server's pType (0 Google Pay, 1 card/VISA, 3 Google Pay web).
 * type goes into the web checkout URL (&type=), payMethod into the pay request.
 */
enum class PayChannel(val type: Int, val payMethod: Int) {
    GOOGLE_PAY(0, 0),
    VISA(1, 1),
    GOOGLE_PAY_WEB(3, 3)
}
