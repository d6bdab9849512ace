/*
 * Groups an Apple Pay token's payment data, payment method and transaction identifier, each mapped
 * by its JSON name; PayParam carries it.
 */
package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName

data class ApplePayToken(
    @SerializedName("paymentData")
    val paymentData: PaymentData = PaymentData(),
    @SerializedName("paymentMethod")
    val paymentMethod: PaymentMethod = PaymentMethod(),
    @SerializedName("transactionIdentifier")
    val transactionIdentifier: String = ""
)
