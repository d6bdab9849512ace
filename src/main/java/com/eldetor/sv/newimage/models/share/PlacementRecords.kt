/*
 * Holds one record parsed from JSON by Gson. Each property is bound to its JSON key through
 * @SerializedName, so a Kotlin property can be renamed without changing which key fills it. Every
 * property is nullable, so a key missing from the payload leaves null instead of failing, and
 * callers must null-check before use.
 */
package com.eldetor.sv.newimage.models.share

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable lets the whole record go through Java serialization, which only succeeds if the
 * Any? template names hold serializable values. Gson fills those with whatever JSON type arrives,
 * such as a string or an object map. createTime is kept as text while updateTime is a Long.
 */
data class PlacementRecords(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("linkId")
    val linkId: String?,
    @SerializedName("linkName")
    val linkName: String?,
    @SerializedName("domain")
    val domain: String?,
    @SerializedName("channel")
    val channel: Int?,
    @SerializedName("attributionMethod")
    val attributionMethod: Int?,
    @SerializedName("pixel")
    val pixel: String?,
    @SerializedName("playId")
    val playId: Int?,
    @SerializedName("chinesePlayName")
    val chinesePlayName: String?,
    @SerializedName("playName")
    val playName: String?,
    @SerializedName("landingPageStyle")
    val landingPageStyle: Int?,
    @SerializedName("landingPagePoster")
    val landingPagePoster: String?,
    @SerializedName("landingPagePosterId")
    val landingPagePosterId: Int?,
    @SerializedName("landingPageTitle")
    val landingPageTitle: String?,
    @SerializedName("landingPageDescription")
    val landingPageDescription: String?,
    @SerializedName("redirectMethod")
    val redirectMethod: Int?,
    @SerializedName("iosTemplateId")
    val iosTemplateId: Int?,
    @SerializedName("iosTemplateName")
    val iosTemplateName: Any?,
    @SerializedName("androidTemplateId")
    val androidTemplateId: Int?,
    @SerializedName("androidTemplateName")
    val androidTemplateName: Any?,
    @SerializedName("createTime")
    val createTime: String?,
    @SerializedName("updateTime")
    val updateTime: Long?,
    @SerializedName("createUser")
    val createUser: Int?,
    @SerializedName("createUserName")
    val createUserName: String?,
    @SerializedName("updateUser")
    val updateUser: Int?,
    @SerializedName("version")
    val version: Int?,
    @SerializedName("languageId")
    val languageId: Int?,
    @SerializedName("languageCode")
    val languageCode: String?,
    @SerializedName("status")
    val status: Boolean?
) : Serializable
