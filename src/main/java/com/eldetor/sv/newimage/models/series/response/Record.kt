/*
 * Describes one series episode entry from JSON, pairing file and poster URLs with free, unlock and
 * playback-tracking flags; its var fields can be changed after parsing.
 */
package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName

/**
 * Only ifFree and ifUnlock are non-null and default to false; historyTime has no SerializedName,
 * so Gson matches it by its field name.
 */
data class Record(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("seriesName")
    val seriesName: String? = null,
    @SerializedName("fileUrl")
    val fileUrl: String? = null,
    @SerializedName("signature")
    val signature: String? = null,
    @SerializedName("posterFileUrl")
    val posterFileUrl: String? = null,
    @SerializedName("seriesNum")
    val seriesNum: Int? = null,
    @SerializedName("fileId")
    var fileId: Long? = null,
    @SerializedName("ifFree")
    var ifFree: Boolean = false,
    @SerializedName("ifUnlock")
    var ifUnlock: Boolean = false,
    @SerializedName("playTrackNum")
    var playTrackNum: Long? = null, //播放的集数
    @SerializedName("ifTrack")
    var ifTrack: Boolean? = null,
    @SerializedName("totalSeriesNum")
    var totalSeriesNum: Int? = null, //总集数
    @SerializedName("ifCurrentPlay")
    var ifCurrentPlay: Boolean? = null,
    @SerializedName("playName")
    var playName: String? = null,
    var historyTime: Long? = null
)
