/*
 * Carries a normal URL and a session data string that Gson fills from matching JSON keys.
 */
package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName

data class PaymentSessionData(
    @field:SerializedName("normalUrl")
    val normalUrl: String = "",
    @field:SerializedName("paymentSessionData")
    val paymentSessionData: String = ""
)
