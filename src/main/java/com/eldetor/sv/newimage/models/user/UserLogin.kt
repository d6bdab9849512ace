package com.eldetor.sv.newimage.models.user

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor on the JVM.
 * Types are non-null, and an unset field reads as empty text, 0 or false, indistinguishable from a
 * value actually given that way.
 */
data class UserLogin(
    @c_2("afamilyName")
    val afamilyName: String = "",
    @c_2("agivenName")
    val agivenName: String = "",
    @c_2("auserId")
    val auserId: String = "",
    @c_2("deviceId")
    val deviceId: String = "",
    @c_2("firstName")
    val firstName: String = "",
    @c_2("fname")
    val fname: String = "",
    @c_2("fuserId")
    val fuserId: String = "",
    @c_2("gname")
    val gname: String = "",
    @c_2("guserId")
    val guserId: String = "",
    @c_2("idToken")
    val idToken: String = "",
    @c_2("isLandPage")
    val isLandPage: Boolean = false,
    @c_2("lastName")
    val lastName: String = "",
    @c_2("middleName")
    val middleName: String = "",
    @c_2("password")
    val password: String = "",
    @c_2("thirdExpireTime")
    val thirdExpireTime: String = "",
    @c_2("thirdToken")
    val thirdToken: String = "",
    @c_2("userEmail")
    val userEmail: String = "",
    @c_2("id")
    val id: Int = 0,
    @c_2("ifFirstLogin")
    val ifFirstLogin: Boolean = false,
    @c_2("imgUrl")
    val imgUrl: String = "",
    @c_2("thirdType")
    val thirdType: Int = 0,
    @c_2("token")
    val token: String = "",
    @c_2("userId")
    val userId: String = "",
    @c_2("userName")
    val userName: String = "",
    @c_2("userNickName")
    val userNickName: String = ""
)
