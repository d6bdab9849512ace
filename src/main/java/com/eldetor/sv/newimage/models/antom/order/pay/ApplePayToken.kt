package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so ApplePayToken() builds a fully empty nested token.
 */
data class ApplePayToken(
    @c_2("paymentData")
    val paymentData: PaymentData = PaymentData(),
    @c_2("paymentMethod")
    val paymentMethod: PaymentMethod = PaymentMethod(),
    @c_2("transactionIdentifier")
    val transactionIdentifier: String = ""
)
