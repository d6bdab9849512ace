package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so PaymentData() nests an empty Header.
 */
data class PaymentData(
    @c_2("data")
    val `data`: String = "",
    @c_2("header")
    val header: Header = Header(),
    @c_2("signature")
    val signature: String = "",
    @c_2("version")
    val version: String = ""
)
