package com.eldetor.sv.newimage.models.t.order

import com.google.gson.annotations.SerializedName as c_2

/**
 * pm defaults to an empty list, so it can be iterated without null checks.
 */
data class TPGoodsPriceDetail(
    @c_2("coins")
    val coins: Int = 0,
    @c_2("coinsFmt")
    val coinsFmt: String = "",
    @c_2("goodsDesc")
    val goodsDesc: String = "",
    @c_2("goodsType")
    val goodsType: Int = 0,
    @c_2("originalPrice")
    val originalPrice: String = "",
    @c_2("originalPriceFmt")
    val originalPriceFmt: String = "",
    @c_2("googleVipTime")
    val googleVipTime: String = "",
    @c_2("pm")
    val pm: List<TPGoodsItemDetail> = listOf(),
)
