/*
 * Describes a goods entry as six integer fields that Gson maps from JSON keys of the same names.
 */
package com.eldetor.sv.newimage.models.antom.shop

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; Gson uses it,
 * which leaves any absent key at zero.
 */
data class GoodsDetail(
    @field:SerializedName("bonus")
    val bonus: Int = 0,
    @field:SerializedName("coins")
    val coins: Int = 0,
    @field:SerializedName("goodsType")
    val goodsType: Int = 0,
    @field:SerializedName("price")
    val price: Int = 0,
    @field:SerializedName("vipExpireTime")
    val vipExpireTime: Int = 0,
    @field:SerializedName("vipOriginalPrice")
    val vipOriginalPrice: Int = 0
)
