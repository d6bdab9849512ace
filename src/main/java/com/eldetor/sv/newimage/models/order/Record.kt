package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and fields
 * left unset read as 0 or an empty string, never null. Each c_2 key repeats its property name.
 */
data class Record(
    @c_2("bonusNum")
    val bonusNum:Int = 0,
    @c_2("goodsPrice")
    val goodsPrice:Int = 0,
    @c_2("goodsType")
    val goodsType:Int = 0,
    @c_2("goodsTypeName")
    val goodsTypeName:String = "",
    @c_2("orderNo")
    val orderNo:String = "",
    @c_2("payMethod")
    val payMethod:Int = 0,
    @c_2("payMethodName")
    val payMethodName:String = "",
    @c_2("payNum")
    val payNum:Int = 0,
    @c_2("payStatus")
    val payStatus:Int = 0,
    @c_2("payStatusName")
    val payStatusName:String = "",
    @c_2("payTime")
    val payTime:String = "",
    @c_2("payTimeFmt")
    val payTimeFmt:String = "",
    @c_2("vipOrderStatus")
    val vipOrderStatus:Int = 0,
    @c_2("vipOrderStatusName")
    val vipOrderStatusName:String = "",
    @c_2("vipOriginalTime")
    val vipOriginalTime:String = "",
    @c_2("vipOriginalTimeFmt")
    val vipOriginalTimeFmt:String = "",
    @c_2("vipRechargedTime")
    val vipRechargedTime:String = "",
    @c_2("vipRechargedTimeFmt")
    val vipRechargedTimeFmt:String = ""
)
