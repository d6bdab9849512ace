/*
 * Immutable value holding an order-creation request, with generated equals, hashCode and copy.
 */
package com.eldetor.sv.newimage.models.order.request

/**
 * countryCode, scene, hasTp, payConfig and the nullable pLinkType have no defaults, so callers
 * must pass them.
 */
data class CreateAndroidOrderRequest(

    val countryCode: String,

    val goodsId: Number? = null,

    val goodsKey: String? = null,

    val goodsNum: Number? = null,

    val goodsType: Number? = null,

    val vipExpireTime: Number? = null,

    val passExpireTime: Number? = null,

    val scene: String,

    val hasTp:Int,

    val pLinkType:Int?,

    val payConfig:String,
    val popupId: Number? = null,
    val popupRuleId: Number? = null,
)
