package com.eldetor.sv.newimage.models.antom.order.createOrder

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor. An omitted
 * field stays 0, false, 0.0 or an empty string, which cannot be told apart from a real zero or
 * empty value. The prices are Double, so they are binary approximations rather than exact decimal
 * amounts.
 */
data class GoodsVO(
    @c_2("discount")
    val discount: Int = 0,
    @c_2("discountGoodsKey")
    val discountGoodsKey: String = "",
    @c_2("goodsChannel")
    val goodsChannel: Int = 0,
    @c_2("goodsChannelName")
    val goodsChannelName: String = "",
    @c_2("goodsDayReward")
    val goodsDayReward: Int = 0,
    @c_2("goodsDesc")
    val goodsDesc: String = "",
    @c_2("goodsFirstCharge")
    val goodsFirstCharge: Boolean = false,
    @c_2("goodsKey")
    val goodsKey: String = "",
    @c_2("goodsName")
    val goodsName: String = "",
    @c_2("goodsNum")
    val goodsNum: Int = 0,
    @c_2("goodsPrice")
    val goodsPrice: Double = 0.0,
    @c_2("goodsReward")
    val goodsReward: Int = 0,
    @c_2("goodsSort")
    val goodsSort: Int = 0,
    @c_2("goodsStatus")
    val goodsStatus: Int = 0,
    @c_2("goodsStatusName")
    val goodsStatusName: String = "",
    @c_2("goodsType")
    val goodsType: Int = 0,
    @c_2("goodsTypeName")
    val goodsTypeName: String = "",
    @c_2("id")
    val id: Int = 0,
    @c_2("iosDiscountOfferId")
    val iosDiscountOfferId: String = "",
    @c_2("thirdGoodsPrice")
    val thirdGoodsPrice: Double = 0.0,
    @c_2("thirdPaymentDiscount")
    val thirdPaymentDiscount: Int = 0,
    @c_2("thirdReward")
    val thirdReward: Int = 0,
    @c_2("vipExpireTime")
    val vipExpireTime: Int = 0,
    @c_2("vipOriginalPrice")
    val vipOriginalPrice: Double = 0.0,
    @c_2("googleVipTime")
    val googleVipTime: String = "",
    @c_2("remainTime")
    val remainTime: Int = 0,
    @c_2("totalDiscount")
    val totalDiscount: Int = 0,
)
