/*
 * Holds the data, signature and version strings of an ApplePayToken, plus its nested Header, each
 * mapped by JSON name.
 */
package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName

data class PaymentData(
    @SerializedName("data")
    val `data`: String = "",
    @SerializedName("header")
    val header: Header = Header(),
    @SerializedName("signature")
    val signature: String = "",
    @SerializedName("version")
    val version: String = ""
)
