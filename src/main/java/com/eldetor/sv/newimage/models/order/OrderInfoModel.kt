/*
 * Order details where goodsKey can be reassigned but the numeric fields are read-only.
 */
package com.eldetor.sv.newimage.models.order

data class OrderInfoModel(
    val isFirstPay: Number? = null,
    val orderId: Number? = null,
    var goodsKey: String? = null
)
