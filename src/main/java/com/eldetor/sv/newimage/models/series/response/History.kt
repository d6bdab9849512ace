package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a non-null default, so the class can be built with no arguments.
 */
data class History(
    @c_2("fileUrl")
    val fileUrl: String = "",
    @c_2("historyTime")
    val historyTime: Int = 0,
    @c_2("playId")
    val playId: Int = 0,
    @c_2("playName")
    val playName: String = "",
    @c_2("playTotal")
    val playTotal: Int = 0,
    @c_2("seriesId")
    val seriesId: Int = 0,
    @c_2("seriesNum")
    val seriesNum: Int = 0
)
