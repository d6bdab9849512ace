/*
 * Carries the header strings nested in PaymentData, each named for its JSON key and empty by
 * default.
 */
package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName

data class Header(
    @SerializedName("ephemeralPublicKey")
    val ephemeralPublicKey: String = "",
    @SerializedName("publicKeyHash")
    val publicKeyHash: String = "",
    @SerializedName("transactionId")
    val transactionId: String = ""
)
