/*
 * Maps a series response from JSON with Gson and works out which paged records are reachable. Only
 * the tracking flag is mutable, through setIfTrack. records, allowedRecords and allowedSize are
 * recomputed from pageData on every read.
 */
package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName

data class SeriesListModel (
    @SerializedName("id") val id : Long? = null,
    @SerializedName("playName") val playName : String? = null,
    @SerializedName("playDesc") val playDesc : String? = null,
    @SerializedName("lastFreeId") val lastFreeId : Long? = null,
    @SerializedName("tags") val tags : List<Tag>? = null,
    @SerializedName("playStatus") val playStatus : Int? = null,
    @SerializedName("playStatusName") val playStatusName : String? = null,
    @SerializedName("fileUrl") val fileUrl : String? = null,
    @SerializedName("trackStatus") private var _trackStatus : Boolean = false,
    @SerializedName("seriesNums") val seriesNums : Int? = null,
    @SerializedName("playTrackNum") val playTrackNum : Long = 0L,
    @SerializedName("pageData") val pageData : PageData? = null,
) {

    val trackStatus: Boolean
        get() = _trackStatus

    fun setIfTrack(ifTrack: Boolean) {
        _trackStatus = ifTrack
    }

    /**
     * Empty when pageData or its records is null.
     */
    val records: List<Record>
        get() = pageData?.records ?: emptyList()
    /**
     * Keeps records in order up to and including the first one whose ifFree and ifUnlock both
     * equal false. For records that are free, unlocked, locked, free, it returns the first three.
     */
    val allowedRecords: List<Record>
        get() {
            val resultList = mutableListOf<Record>()
            // 遍历集合中的每一个 Record 对象
            records.forEach { record ->
                resultList.add(record)
                // 检查当前 Record 的 ifUnlock 和 ifFree 属性是否都为 false
                if (record.ifFree == false && record.ifUnlock==false) {
                    return resultList
                }
            }
            return resultList
        }
    val allowedSize: Int get() = allowedRecords.size
}
