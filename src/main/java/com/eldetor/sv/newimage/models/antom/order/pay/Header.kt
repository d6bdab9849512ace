package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to an empty string, so Header() needs no arguments.
 */
data class Header(
    @c_2("ephemeralPublicKey")
    val ephemeralPublicKey: String = "",
    @c_2("publicKeyHash")
    val publicKeyHash: String = "",
    @c_2("transactionId")
    val transactionId: String = ""
)
