/*
 * Holds one banner record decoded from JSON by Gson, each property bound to the key named in its
 * @SerializedName annotation, and made Serializable so Java serialization can carry it.
 */
package com.eldetor.sv.newimage.models.home

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a key missing
 * from the JSON stays an empty string; sort and time values remain raw text.
 */
data class HomeBannerBean(
    @SerializedName("bannerColor")
    val bannerColor: String = "",
    @SerializedName("bannerSort")
    val bannerSort: String = "",
    @SerializedName("bannerTarget")
    val bannerTarget: String = "",
    @SerializedName("bannerType")
    val bannerType: String = "",
    @SerializedName("fileId")
    val fileId: String = "",
    @SerializedName("fileUrl")
    val fileUrl: String = "",
    @SerializedName("historyTime")
    val historyTime: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("playId")
    val playId: String = "",
    @SerializedName("playName")
    val playName: String = "",
    @SerializedName("seriesId")
    val seriesId: String = "",
    @SerializedName("seriesPosterFileUrl")
    val seriesPosterFileUrl: String = ""
) : Serializable
