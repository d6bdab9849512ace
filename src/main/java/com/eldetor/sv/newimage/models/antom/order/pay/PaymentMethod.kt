package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class PaymentMethod(
    @field:c_2("displayName")
    val displayName: String = "",
    @field:c_2("network")
    val network: String = "",
    @field:c_2("type")
    val type: String = ""
)
