/*
 * Holds the payment request body. OrderContent.toPayParam fills orderId and payMethod, and
 * applePayToken stays null unless a caller sets it.
 */
package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName

data class PayParam(
    @SerializedName("applePayToken")
    val applePayToken: ApplePayToken? = null,
    @SerializedName("orderId")
    val orderId: Int = 0,
    @SerializedName("payMethod")
    val payMethod: Int = 0,
    @SerializedName("paymentRedirectUrl")
    val paymentRedirectUrl: String = ""
)
