package com.eldetor.sv.newimage.models.home

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Every field defaults to an empty string, so an absent value reads as "" rather than null.
 * bannerSort is text, so ordering by it as-is puts "10" before "9".
 */
data class HomeBannerBean(
    @c_2("bannerColor")
    val bannerColor: String = "",
    @c_2("bannerSort")
    val bannerSort: String = "",
    @c_2("bannerTarget")
    val bannerTarget: String = "",
    @c_2("bannerType")
    val bannerType: String = "",
    @c_2("fileId")
    val fileId: String = "",
    @c_2("fileUrl")
    val fileUrl: String = "",
    @c_2("historyTime")
    val historyTime: String = "",
    @c_2("id")
    val id: String = "",
    @c_2("playId")
    val playId: String = "",
    @c_2("playName")
    val playName: String = "",
    @c_2("seriesId")
    val seriesId: String = "",
    @c_2("seriesPosterFileUrl")
    val seriesPosterFileUrl: String = ""
) : Serializable
