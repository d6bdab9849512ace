package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and fields
 * left unset read as 0 or an empty string, never null. Each SerializedName key repeats its property name.
 */
data class Record(
    @SerializedName("bonusNum")
    val bonusNum:Int = 0,
    @SerializedName("goodsPrice")
    val goodsPrice:Int = 0,
    @SerializedName("goodsType")
    val goodsType:Int = 0,
    @SerializedName("goodsTypeName")
    val goodsTypeName:String = "",
    @SerializedName("orderNo")
    val orderNo:String = "",
    @SerializedName("payMethod")
    val payMethod:Int = 0,
    @SerializedName("payMethodName")
    val payMethodName:String = "",
    @SerializedName("payNum")
    val payNum:Int = 0,
    @SerializedName("payStatus")
    val payStatus:Int = 0,
    @SerializedName("payStatusName")
    val payStatusName:String = "",
    @SerializedName("payTime")
    val payTime:String = "",
    @SerializedName("payTimeFmt")
    val payTimeFmt:String = "",
    @SerializedName("vipOrderStatus")
    val vipOrderStatus:Int = 0,
    @SerializedName("vipOrderStatusName")
    val vipOrderStatusName:String = "",
    @SerializedName("vipOriginalTime")
    val vipOriginalTime:String = "",
    @SerializedName("vipOriginalTimeFmt")
    val vipOriginalTimeFmt:String = "",
    @SerializedName("vipRechargedTime")
    val vipRechargedTime:String = "",
    @SerializedName("vipRechargedTimeFmt")
    val vipRechargedTimeFmt:String = ""
)
