/*
 * Holds one user's login and profile record as an immutable value that Gson maps to and from JSON,
 * with each property under the JSON key of the same name. It covers names, several user ids, a
 * device id, a password, tokens with their expiry, flags and an avatar URL.
 */
package com.eldetor.sv.newimage.models.user

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use. Keys missing from the JSON then keep their empty-string, zero or false defaults. The
 * explicit SerializedName keys keep the JSON names fixed even if a property is renamed. Being a
 * data class, changed values come from copy(), which builds a new instance.
 */
data class UserLogin(
    @SerializedName("afamilyName")
    val afamilyName: String = "",
    @SerializedName("agivenName")
    val agivenName: String = "",
    @SerializedName("auserId")
    val auserId: String = "",
    @SerializedName("deviceId")
    val deviceId: String = "",
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("fname")
    val fname: String = "",
    @SerializedName("fuserId")
    val fuserId: String = "",
    @SerializedName("gname")
    val gname: String = "",
    @SerializedName("guserId")
    val guserId: String = "",
    @SerializedName("idToken")
    val idToken: String = "",
    @SerializedName("isLandPage")
    val isLandPage: Boolean = false,
    @SerializedName("lastName")
    val lastName: String = "",
    @SerializedName("middleName")
    val middleName: String = "",
    @SerializedName("password")
    val password: String = "",
    @SerializedName("thirdExpireTime")
    val thirdExpireTime: String = "",
    @SerializedName("thirdToken")
    val thirdToken: String = "",
    @SerializedName("userEmail")
    val userEmail: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("ifFirstLogin")
    val ifFirstLogin: Boolean = false,
    @SerializedName("imgUrl")
    val imgUrl: String = "",
    @SerializedName("thirdType")
    val thirdType: Int = 0,
    @SerializedName("token")
    val token: String = "",
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("userName")
    val userName: String = "",
    @SerializedName("userNickName")
    val userNickName: String = ""
)
