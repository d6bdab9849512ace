package com.eldetor.sv.newimage.models.antom.order.createOrder

import com.eldetor.sv.newimage.models.antom.order.pay.PayParam
import com.google.gson.annotations.SerializedName as c_2
import app.pay.PayChannel

data class OrderContent(
    @c_2("goodsVO")
    val goodsVO: GoodsVO = GoodsVO(),
    @c_2("orderId")
    val orderId: Int = 0,
    @c_2("pu")
    val pu: String = "",
    @c_2("userId")
    val userId: String = "",
    @c_2("userNickName")
    val userNickName: String = ""
){
    /**
     * Only orderId and the channel's payMethod carry over. applePayToken stays null and the
     * redirect URL is the literal "empty".
     */
    fun toPayParam(channel:PayChannel): PayParam = PayParam(
        orderId = orderId,
        payMethod = channel.payMethod,
        paymentRedirectUrl = "empty"
    )
}
