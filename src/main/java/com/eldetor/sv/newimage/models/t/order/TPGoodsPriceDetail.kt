/*
 * Gson-mapped price entry for a goods package: coins, raw and formatted prices, description, type
 * and VIP time, plus its payment options.
 */
package com.eldetor.sv.newimage.models.t.order

import com.google.gson.annotations.SerializedName

/**
 * When the JSON has no pm field, pm stays an empty list, so callers can iterate it directly.
 */
data class TPGoodsPriceDetail(
    @SerializedName("coins")
    val coins: Int = 0,
    @SerializedName("coinsFmt")
    val coinsFmt: String = "",
    @SerializedName("goodsDesc")
    val goodsDesc: String = "",
    @SerializedName("goodsType")
    val goodsType: Int = 0,
    @SerializedName("originalPrice")
    val originalPrice: String = "",
    @SerializedName("originalPriceFmt")
    val originalPriceFmt: String = "",
    @SerializedName("googleVipTime")
    val googleVipTime: String = "",
    @SerializedName("pm")
    val pm: List<TPGoodsItemDetail> = listOf(),
)
