package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Every parameter has a default, so an OrderDetail can be built with no arguments: numbers start
 * at 0 or 0.0 and strings at empty. Only paymentPlatformName is nullable, so readers of that field
 * must handle null. Each key is given in its annotation, apart from the property name.
 * vipExpireTime is an Int, while the other vip times are strings. Being a data class, equality
 * compares every field.
 */
data class OrderDetail(
    @JsonFieldName("bonusBalance")
    val bonusBalance: Int = 0,

    @JsonFieldName("createTime")
    val createTime: String = "",

    @JsonFieldName("createTimeFmt")
    val createTimeFmt: String = "",

    @JsonFieldName("goodsId")
    val goodsId: Int = 0,

    @JsonFieldName("goodsName")
    val goodsName: String = "",

    @JsonFieldName("goodsOriginalNum")
    val goodsOriginalNum: Int = 0,

    @JsonFieldName("goodsPrice")
    val goodsPrice: Double = 0.0,

    @JsonFieldName("goodsRechargedNum")
    val goodsRechargedNum: Int = 0,

    @JsonFieldName("goodsType")
    val goodsType: Int = 0,

    @JsonFieldName("goodsTypeName")
    val goodsTypeName: String = "",

    @JsonFieldName("googleExpireTimeFmt")
    val googleExpireTimeFmt: String = "",

    @JsonFieldName("orderNo")
    val orderNo: String = "",

    @JsonFieldName("pLinkType")
    val pLinkType: Int = 0,

    @JsonFieldName("pType")
    val pType: Int = 0,

    @JsonFieldName("payBalance")
    val payBalance: Int = 0,

    @JsonFieldName("payMethod")
    val payMethod: Int = 0,

    @JsonFieldName("payMethodName")
    val payMethodName: String = "",

    @JsonFieldName("paymentPlatformName")
    val paymentPlatformName: String? = null,

    @JsonFieldName("payStatus")
    val payStatus: Int = 0,

    @JsonFieldName("payStatusName")
    val payStatusName: String = "",

    @JsonFieldName("payTime")
    val payTime: String = "",

    @JsonFieldName("payTimeFmt")
    val payTimeFmt: String = "",

    @JsonFieldName("tpPlatform")
    val tpPlatform: Int = 0,

    @JsonFieldName("userId")
    val userId: String = "",

    @JsonFieldName("userNickName")
    val userNickName: String = "",

    @JsonFieldName("userType")
    val userType: Int = 0,

    @JsonFieldName("userTypeName")
    val userTypeName: String = "",

    @JsonFieldName("vipExpireTime")
    val vipExpireTime: Int = 0,

    @JsonFieldName("vipLastTime")
    val vipLastTime: String = "",

    @JsonFieldName("vipLastTimeFmt")
    val vipLastTimeFmt: String = "",

    @JsonFieldName("vipOriginalTime")
    val vipOriginalTime: String = "",

    @JsonFieldName("vipOriginalTimeFmt")
    val vipOriginalTimeFmt: String = "",

    @JsonFieldName("vipRechargedTime")
    val vipRechargedTime: String = "",

    @JsonFieldName("vipRechargedTimeFmt")
    val vipRechargedTimeFmt: String = ""
)
