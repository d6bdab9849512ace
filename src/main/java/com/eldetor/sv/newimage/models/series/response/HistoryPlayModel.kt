package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * The display fields are typed Any?, so they hold whatever value arrives; only the ids and
 * historyTime are typed.
 */
data class HistoryPlayModel(
    @c_2("fileUrl")
    val fileUrl: Any? = null,
    @c_2("playName")
    val playName: Any? = null,
    @c_2("seriesNum")
    val seriesNum: Any? = null,
    @c_2("playTotal")
    val playTotal: Any? = null,
    @c_2("seriesId")
    val seriesId: Long? = null,
    @c_2("playId")
    val playId: Long? = null,
    @c_2("historyTime")
    val historyTime: Long? = null,
) {
    /**
     * Each parameter defaults to the current value, so callers pass only what changes; an explicit
     * null clears a field.
     */
    fun copyWith(
        fileUrl: Any? = this.fileUrl,
        playName: Any? = this.playName,
        seriesNum: Any? = this.seriesNum,
        playTotal: Any? = this.playTotal,
        seriesId: Long? = this.seriesId,
        playId: Long? = this.playId,
        historyTime: Long? = this.historyTime,
    ): HistoryPlayModel {
        return HistoryPlayModel(
            fileUrl = fileUrl,
            playName = playName,
            seriesNum = seriesNum,
            playTotal = playTotal,
            seriesId = seriesId,
            playId = playId,
            historyTime = historyTime,
        )
    }

    /**
     * A null historyTime reads as 0.
     */
    fun historyTimeOrZero(): Long {
        return historyTime ?: 0
    }
}
