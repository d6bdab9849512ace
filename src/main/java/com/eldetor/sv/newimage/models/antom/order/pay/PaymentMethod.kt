/*
 * Holds a payment method's display name, network and type, which Gson reads from matching JSON
 * keys.
 */
package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName

data class PaymentMethod(
    @field:SerializedName("displayName")
    val displayName: String = "",
    @field:SerializedName("network")
    val network: String = "",
    @field:SerializedName("type")
    val type: String = ""
)
