package com.eldetor.sv.newimage.models.home

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * typeSort is a string, so ordering by it directly is lexicographic, putting "10" before "2".
 * Every field has a default, so the class builds with no arguments and a missing typeStatus reads
 * as false.
 */
data class HomeTabBean(
    @c_2("createTime")
    val createTime: String = "",
    @c_2("createTimeFmt")
    val createTimeFmt: String = "",
    @c_2("createUser")
    val createUser: String = "",
    @c_2("createUserName")
    val createUserName: String = "",
    @c_2("id")
    val id: String = "",
    @c_2("langId")
    val langId: String = "",
    @c_2("langName")
    val langName: String = "",
    @c_2("typeName")
    val typeName: String = "",
    @c_2("typeNameCn")
    val typeNameCn: String = "",
    @c_2("typeSort")
    val typeSort: String = "",
    @c_2("typeStatus")
    val typeStatus: Boolean = false,
    @c_2("updateTime")
    val updateTime: String = "",
    @c_2("updateTimeFmt")
    val updateTimeFmt: String = "",
    @c_2("updateUser")
    val updateUser: String = "",
    @c_2("updateUserName")
    val updateUserName: String = ""
) : Serializable
