package com.eldetor.sv.newimage.models.antom.order.pay

import com.google.gson.annotations.SerializedName as c_2

/**
 * applePayToken stays null unless given. The other fields default to zero or empty.
 */
data class PayParam(
    @c_2("applePayToken")
    val applePayToken: ApplePayToken? = null,
    @c_2("orderId")
    val orderId: Int = 0,
    @c_2("payMethod")
    val payMethod: Int = 0,
    @c_2("paymentRedirectUrl")
    val paymentRedirectUrl: String = ""
)
