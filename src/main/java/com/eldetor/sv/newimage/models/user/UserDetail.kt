package com.eldetor.sv.newimage.models.user

import com.google.gson.annotations.SerializedName

/**
 * @Description 用户信息
 */
data class UserDetail(
    @SerializedName("accountBalance")
    val accountBalance: Int = 0,
    @SerializedName("accumulatePayment")
    val accumulatePayment: Int = 0,
    @SerializedName("autoRenew")
    val autoRenew: Boolean = false,
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("createTimeFmt")
    val createTimeFmt: String = "",
    @SerializedName("deviceSys")
    val deviceSys: Int = 0,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("ifEnabled")
    val ifEnabled: Boolean = false,
    @SerializedName("langId")
    val langId: Int = 0,
    @SerializedName("langName")
    val langName: String = "",
    @SerializedName("lastLoginTimeFmt")
    val lastLoginTimeFmt: String = "",
    @SerializedName("passAutoRenew")
    val passAutoRenew: Boolean = false,
    @SerializedName("passExpireTime")
    val passExpireTime: String = "",
    @SerializedName("passStatus")
    val passStatus: Boolean = false,
    @SerializedName("passUser")
    val passUser: Boolean = false,
    @SerializedName("publicUserId")
    val publicUserId: String = "",
    @SerializedName("thirdAccount")
    val thirdAccount: String = "",
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("userNickName")
    val userNickName: String = "",
    @SerializedName("userType")
    val userType: Int = 0,
    @SerializedName("userTypeName")
    val userTypeName: String = "",
    @SerializedName("vipExpireTime")
    val vipExpireTime: Long = 0,
    @SerializedName("vipStatus")
    val vipStatus: Boolean = false,
    @SerializedName("vipStatusName")
    val vipStatusName: String = ""
)
