package com.eldetor.sv.newimage.models.share

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Every property is nullable, so callers must handle any field being null, including id and
 * status. Because the class is Serializable, whatever the Any? template-name fields hold must
 * itself be Serializable when written, or Java serialization throws NotSerializableException.
 */
data class PlacementRecords(
    @c_2("id")
    val id: Int?,
    @c_2("linkId")
    val linkId: String?,
    @c_2("linkName")
    val linkName: String?,
    @c_2("domain")
    val domain: String?,
    @c_2("channel")
    val channel: Int?,
    @c_2("attributionMethod")
    val attributionMethod: Int?,
    @c_2("pixel")
    val pixel: String?,
    @c_2("playId")
    val playId: Int?,
    @c_2("chinesePlayName")
    val chinesePlayName: String?,
    @c_2("playName")
    val playName: String?,
    @c_2("landingPageStyle")
    val landingPageStyle: Int?,
    @c_2("landingPagePoster")
    val landingPagePoster: String?,
    @c_2("landingPagePosterId")
    val landingPagePosterId: Int?,
    @c_2("landingPageTitle")
    val landingPageTitle: String?,
    @c_2("landingPageDescription")
    val landingPageDescription: String?,
    @c_2("redirectMethod")
    val redirectMethod: Int?,
    @c_2("iosTemplateId")
    val iosTemplateId: Int?,
    @c_2("iosTemplateName")
    val iosTemplateName: Any?,
    @c_2("androidTemplateId")
    val androidTemplateId: Int?,
    @c_2("androidTemplateName")
    val androidTemplateName: Any?,
    @c_2("createTime")
    val createTime: String?,
    @c_2("updateTime")
    val updateTime: Long?,
    @c_2("createUser")
    val createUser: Int?,
    @c_2("createUserName")
    val createUserName: String?,
    @c_2("updateUser")
    val updateUser: Int?,
    @c_2("version")
    val version: Int?,
    @c_2("languageId")
    val languageId: Int?,
    @c_2("languageCode")
    val languageCode: String?,
    @c_2("status")
    val status: Boolean?
) : Serializable
