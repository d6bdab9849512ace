/*
 * Describes one history entry that Gson fills by the serialized names. Each field has a non-null
 * default, an empty string or zero, used when an argument is omitted.
 */
package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName

data class History(
    @SerializedName("fileUrl")
    val fileUrl: String = "",
    @SerializedName("historyTime")
    val historyTime: Int = 0,
    @SerializedName("playId")
    val playId: Int = 0,
    @SerializedName("playName")
    val playName: String = "",
    @SerializedName("playTotal")
    val playTotal: Int = 0,
    @SerializedName("seriesId")
    val seriesId: Int = 0,
    @SerializedName("seriesNum")
    val seriesNum: Int = 0
)
