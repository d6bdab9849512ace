/*
 * Holds one goods record for exchange as JSON through Gson, with each property tied by
 * @SerializedName to a key of the same spelling, so renaming a Kotlin property leaves the JSON
 * keys unchanged. The class has no logic and all properties are read-only.
 */
package com.eldetor.sv.newimage.models.antom.order.createOrder

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin on the JVM also generates a no-argument
 * constructor; Gson can use it, which lets a key missing from the JSON keep the default shown
 * here. Only the price fields are Double, so fractional values fit there alone. Generated equality
 * compares every property, so two records with the same goodsKey but different prices are not
 * equal.
 */
data class GoodsVO(
    @SerializedName("discount")
    val discount: Int = 0,
    @SerializedName("discountGoodsKey")
    val discountGoodsKey: String = "",
    @SerializedName("goodsChannel")
    val goodsChannel: Int = 0,
    @SerializedName("goodsChannelName")
    val goodsChannelName: String = "",
    @SerializedName("goodsDayReward")
    val goodsDayReward: Int = 0,
    @SerializedName("goodsDesc")
    val goodsDesc: String = "",
    @SerializedName("goodsFirstCharge")
    val goodsFirstCharge: Boolean = false,
    @SerializedName("goodsKey")
    val goodsKey: String = "",
    @SerializedName("goodsName")
    val goodsName: String = "",
    @SerializedName("goodsNum")
    val goodsNum: Int = 0,
    @SerializedName("goodsPrice")
    val goodsPrice: Double = 0.0,
    @SerializedName("goodsReward")
    val goodsReward: Int = 0,
    @SerializedName("goodsSort")
    val goodsSort: Int = 0,
    @SerializedName("goodsStatus")
    val goodsStatus: Int = 0,
    @SerializedName("goodsStatusName")
    val goodsStatusName: String = "",
    @SerializedName("goodsType")
    val goodsType: Int = 0,
    @SerializedName("goodsTypeName")
    val goodsTypeName: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("iosDiscountOfferId")
    val iosDiscountOfferId: String = "",
    @SerializedName("thirdGoodsPrice")
    val thirdGoodsPrice: Double = 0.0,
    @SerializedName("thirdPaymentDiscount")
    val thirdPaymentDiscount: Int = 0,
    @SerializedName("thirdReward")
    val thirdReward: Int = 0,
    @SerializedName("vipExpireTime")
    val vipExpireTime: Int = 0,
    @SerializedName("vipOriginalPrice")
    val vipOriginalPrice: Double = 0.0,
    @SerializedName("googleVipTime")
    val googleVipTime: String = "",
    @SerializedName("remainTime")
    val remainTime: Int = 0,
    @SerializedName("totalDiscount")
    val totalDiscount: Int = 0,
)
