/*
 * Holds one recharge order record mapped from JSON by Gson, with each property bound to the JSON
 * key of the same name. Every property has a default, so the Kotlin class also gets a no-argument
 * constructor, and a key missing from the JSON keeps its default value.
 */
package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName

/**
 * Codes come in pairs: an Int code beside a name string, and a time string beside an Fmt string.
 * Nothing here links the two halves of a pair. goodsTypeName defaults to a dash placeholder, while
 * the other name fields default to empty.
 */
data class RechargeInfo(
    @SerializedName("bonusNum")
    val bonusNum: Int = 0,
    @SerializedName("goodsPrice")
    val goodsPrice: Double = 0.0, // 充值金额
    @SerializedName("goodsType")
    val goodsType: Int = 0, // 商品类型
    @SerializedName("goodsTypeName")
    val goodsTypeName: String = "---", // 商品类型名称
    @SerializedName("orderNo")
    val orderNo: String = "", // 订单号
    @SerializedName("payMethod")
    val payMethod: Int = 0, // 支付方式
    @SerializedName("payMethodName")
    val payMethodName: String = "", // 支付方式名称
    @SerializedName("payNum")
    val payNum: Int = 0,
    @SerializedName("payStatus")
    val payStatus: Int = 0, // 支付状态
    @SerializedName("payStatusName")
    val payStatusName: String = "", // 支付状态名称
    @SerializedName("payTime")
    val payTime: String = "", // 充值时间
    @SerializedName("payTimeFmt")
    val payTimeFmt: String = "", // 充值时间格式化
    @SerializedName("vipOrderStatus")
    val vipOrderStatus: Int = 0, // 会员订单状态
    @SerializedName("vipOrderStatusName")
    val vipOrderStatusName: String = "", // 会员订单状态名称
    @SerializedName("vipOriginalTime")
    val vipOriginalTime: String = "",
    @SerializedName("vipOriginalTimeFmt")
    val vipOriginalTimeFmt: String = "",
    @SerializedName("vipRechargedTime")
    val vipRechargedTime: String = "",
    @SerializedName("vipRechargedTimeFmt")
    val vipRechargedTimeFmt: String = ""
)
