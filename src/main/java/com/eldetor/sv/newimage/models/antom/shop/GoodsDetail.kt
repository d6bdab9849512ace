package com.eldetor.sv.newimage.models.antom.shop

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every number defaults to zero, so an unset field reads the same as zero.
 */
data class GoodsDetail(
    @field:c_2("bonus")
    val bonus: Int = 0,
    @field:c_2("coins")
    val coins: Int = 0,
    @field:c_2("goodsType")
    val goodsType: Int = 0,
    @field:c_2("price")
    val price: Int = 0,
    @field:c_2("vipExpireTime")
    val vipExpireTime: Int = 0,
    @field:c_2("vipOriginalPrice")
    val vipOriginalPrice: Int = 0
)
