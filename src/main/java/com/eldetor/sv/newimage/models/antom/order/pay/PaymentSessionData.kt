package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both values default to empty strings rather than null; callers should test for emptiness.
 */
data class PaymentSessionData(
    @field:c_2("normalUrl")
    val normalUrl: String = "",
    @field:c_2("paymentSessionData")
    val paymentSessionData: String = ""
)
