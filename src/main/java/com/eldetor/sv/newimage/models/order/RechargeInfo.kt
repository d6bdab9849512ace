package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property has a default, so an instance can be built with no arguments. goodsTypeName falls
 * back to "---" while other text fields fall back to empty. Each numeric code has a paired name
 * field.
 */
data class RechargeInfo(
    @c_2("bonusNum")
    val bonusNum: Int = 0,
    @c_2("goodsPrice")
    val goodsPrice: Double = 0.0, // 充值金额
    @c_2("goodsType")
    val goodsType: Int = 0, // 商品类型
    @c_2("goodsTypeName")
    val goodsTypeName: String = "---", // 商品类型名称
    @c_2("orderNo")
    val orderNo: String = "", // 订单号
    @c_2("payMethod")
    val payMethod: Int = 0, // 支付方式
    @c_2("payMethodName")
    val payMethodName: String = "", // 支付方式名称
    @c_2("payNum")
    val payNum: Int = 0,
    @c_2("payStatus")
    val payStatus: Int = 0, // 支付状态
    @c_2("payStatusName")
    val payStatusName: String = "", // 支付状态名称
    @c_2("payTime")
    val payTime: String = "", // 充值时间
    @c_2("payTimeFmt")
    val payTimeFmt: String = "", // 充值时间格式化
    @c_2("vipOrderStatus")
    val vipOrderStatus: Int = 0, // 会员订单状态
    @c_2("vipOrderStatusName")
    val vipOrderStatusName: String = "", // 会员订单状态名称
    @c_2("vipOriginalTime")
    val vipOriginalTime: String = "",
    @c_2("vipOriginalTimeFmt")
    val vipOriginalTimeFmt: String = "",
    @c_2("vipRechargedTime")
    val vipRechargedTime: String = "",
    @c_2("vipRechargedTimeFmt")
    val vipRechargedTimeFmt: String = ""
)
