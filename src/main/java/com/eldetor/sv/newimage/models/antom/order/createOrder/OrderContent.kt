/*
 * Maps an order's JSON fields by name through Gson annotations and builds from it the payment
 * request for one channel.
 */
package com.eldetor.sv.newimage.models.antom.order.createOrder

import com.eldetor.sv.newimage.models.antom.order.pay.PayParam
import com.google.gson.annotations.SerializedName
import app.pay.PayChannel

data class OrderContent(
    @SerializedName("goodsVO")
    val goodsVO: GoodsVO = GoodsVO(),
    @SerializedName("orderId")
    val orderId: Int = 0,
    @SerializedName("pu")
    val pu: String = "",
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("userNickName")
    val userNickName: String = ""
){
    /**
     * Copies orderId and the channel's payMethod. The redirect URL is the fixed text "empty", and
     * applePayToken keeps its null default.
     */
    fun toPayParam(channel:PayChannel): PayParam = PayParam(
        orderId = orderId,
        payMethod = channel.payMethod,
        paymentRedirectUrl = "empty"
    )
}
