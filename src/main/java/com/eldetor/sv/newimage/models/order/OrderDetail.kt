/*
 * Holds one order record read from JSON by Gson. Each @SerializedName annotation ties a property
 * to the JSON key of the same spelling. The properties cover the purchased goods, payment, the
 * user and VIP time values, and many come in pairs of a raw value and a Fmt string. The class has
 * no logic, so callers only read these immutable values.
 */
package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, which
 * Gson uses. A key missing from the JSON therefore leaves its property at the default of 0, 0.0 or
 * an empty string. Only paymentPlatformName is nullable, and it stays null when its key is
 * missing. Being a data class, equality and copy() cover all these properties.
 */
data class OrderDetail(
    @SerializedName("bonusBalance")
    val bonusBalance: Int = 0,

    @SerializedName("createTime")
    val createTime: String = "",

    @SerializedName("createTimeFmt")
    val createTimeFmt: String = "",

    @SerializedName("goodsId")
    val goodsId: Int = 0,

    @SerializedName("goodsName")
    val goodsName: String = "",

    @SerializedName("goodsOriginalNum")
    val goodsOriginalNum: Int = 0,

    @SerializedName("goodsPrice")
    val goodsPrice: Double = 0.0,

    @SerializedName("goodsRechargedNum")
    val goodsRechargedNum: Int = 0,

    @SerializedName("goodsType")
    val goodsType: Int = 0,

    @SerializedName("goodsTypeName")
    val goodsTypeName: String = "",

    @SerializedName("googleExpireTimeFmt")
    val googleExpireTimeFmt: String = "",

    @SerializedName("orderNo")
    val orderNo: String = "",

    @SerializedName("pLinkType")
    val pLinkType: Int = 0,

    @SerializedName("pType")
    val pType: Int = 0,

    @SerializedName("payBalance")
    val payBalance: Int = 0,

    @SerializedName("payMethod")
    val payMethod: Int = 0,

    @SerializedName("payMethodName")
    val payMethodName: String = "",

    @SerializedName("paymentPlatformName")
    val paymentPlatformName: String? = null,

    @SerializedName("payStatus")
    val payStatus: Int = 0,

    @SerializedName("payStatusName")
    val payStatusName: String = "",

    @SerializedName("payTime")
    val payTime: String = "",

    @SerializedName("payTimeFmt")
    val payTimeFmt: String = "",

    @SerializedName("tpPlatform")
    val tpPlatform: Int = 0,

    @SerializedName("userId")
    val userId: String = "",

    @SerializedName("userNickName")
    val userNickName: String = "",

    @SerializedName("userType")
    val userType: Int = 0,

    @SerializedName("userTypeName")
    val userTypeName: String = "",

    @SerializedName("vipExpireTime")
    val vipExpireTime: Int = 0,

    @SerializedName("vipLastTime")
    val vipLastTime: String = "",

    @SerializedName("vipLastTimeFmt")
    val vipLastTimeFmt: String = "",

    @SerializedName("vipOriginalTime")
    val vipOriginalTime: String = "",

    @SerializedName("vipOriginalTimeFmt")
    val vipOriginalTimeFmt: String = "",

    @SerializedName("vipRechargedTime")
    val vipRechargedTime: String = "",

    @SerializedName("vipRechargedTimeFmt")
    val vipRechargedTimeFmt: String = ""
)
