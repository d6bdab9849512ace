/*
 * Immutable order-verification request in which every field is optional and defaults to null.
 */
package com.eldetor.sv.newimage.models.order.request

data class VerifyOrderDTORequest(

    val orderId: Number? = null,

    val payId: String? = null,

    val receiptDate: String? = null,

    val scene: String? = null,
)
