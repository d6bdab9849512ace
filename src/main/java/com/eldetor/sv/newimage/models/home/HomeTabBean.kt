/*
 * Holds one tab record decoded from JSON by Gson, with each property mapped to its key through
 * @SerializedName, and made Serializable so Java serialization can carry it.
 */
package com.eldetor.sv.newimage.models.home

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only typeStatus is not a String: it is a Boolean that stays false when its key is absent.
 * Ordering on typeSort's text compares characters, so "10" sorts before "2". Times come as raw and
 * Fmt string pairs.
 */
data class HomeTabBean(
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("createTimeFmt")
    val createTimeFmt: String = "",
    @SerializedName("createUser")
    val createUser: String = "",
    @SerializedName("createUserName")
    val createUserName: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("langId")
    val langId: String = "",
    @SerializedName("langName")
    val langName: String = "",
    @SerializedName("typeName")
    val typeName: String = "",
    @SerializedName("typeNameCn")
    val typeNameCn: String = "",
    @SerializedName("typeSort")
    val typeSort: String = "",
    @SerializedName("typeStatus")
    val typeStatus: Boolean = false,
    @SerializedName("updateTime")
    val updateTime: String = "",
    @SerializedName("updateTimeFmt")
    val updateTimeFmt: String = "",
    @SerializedName("updateUser")
    val updateUser: String = "",
    @SerializedName("updateUserName")
    val updateUserName: String = ""
) : Serializable
