package com.eldetor.sv.newimage.models.antom.order.pay

import ie.c_2

/**
 * Both values default to empty strings rather than null; callers should test for emptiness.
 */
data class PaymentSessionData(
    @field:c_2("normalUrl")
    val normalUrl: String = "",
    @field:c_2("paymentSessionData")
    val paymentSessionData: String = ""
)
