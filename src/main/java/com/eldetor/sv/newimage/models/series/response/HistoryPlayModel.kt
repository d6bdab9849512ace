/*
 * Holds a play-history record with nullable fields. The four display fields are typed Any?, so
 * Gson keeps whatever JSON type arrives; a number there becomes a Double. The ids and historyTime
 * are Long?.
 */
package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName

data class HistoryPlayModel(
    @SerializedName("fileUrl")
    val fileUrl: Any? = null,
    @SerializedName("playName")
    val playName: Any? = null,
    @SerializedName("seriesNum")
    val seriesNum: Any? = null,
    @SerializedName("playTotal")
    val playTotal: Any? = null,
    @SerializedName("seriesId")
    val seriesId: Long? = null,
    @SerializedName("playId")
    val playId: Long? = null,
    @SerializedName("historyTime")
    val historyTime: Long? = null,
) {
    /**
     * Each parameter defaults to the current value, so copyWith(historyTime = 5) keeps the other
     * six fields and replaces only historyTime.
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

    fun historyTimeOrZero(): Long {
        // A null historyTime becomes 0L; otherwise the stored value is returned.
        return historyTime ?: 0
    }
}
