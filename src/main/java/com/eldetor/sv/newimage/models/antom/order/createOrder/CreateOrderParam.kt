/*
 * Holds the fields for creating an order, which are written to JSON under the names in each
 * SerializedName annotation.
 */
package com.eldetor.sv.newimage.models.antom.order.createOrder

import com.google.gson.annotations.SerializedName

/**
 * countryCode and scene have no defaults, so callers must pass them, even as null; a default Gson
 * leaves null fields out of the JSON, while pType defaults to 0 and so is written.
 */
data class CreateOrderParam(
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("goodsId") val goodsId: Int = 0,
    @SerializedName("goodsNum") val goodsNum: Int? =null,
    @SerializedName("goodsType") val goodsType: Int = 0,
    @SerializedName("hasTp") val hasTp: Int = 0,
    @SerializedName("pLinkType") val pLinkType: Int? = null,
    @SerializedName("pType") val pType: Int?=0,
    @SerializedName("vipExpireTime") val vipExpireTime: Int?=null,
    @SerializedName("passExpireTime") val passExpireTime: Int?=null,
    @SerializedName("payConfig") val payConfig: String? = null,
    @SerializedName("popupId") val popupId: Int? = null,
    @SerializedName("popupRuleId") val popupRuleId: Int? = null,
    @SerializedName("scene") val scene: String?,
    )
