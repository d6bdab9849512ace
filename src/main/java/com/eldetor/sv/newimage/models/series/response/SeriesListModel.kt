package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName as c_2

data class SeriesListModel (
    @c_2("id") val id : Long? = null,
    @c_2("playName") val playName : String? = null,
    @c_2("playDesc") val playDesc : String? = null,
    @c_2("lastFreeId") val lastFreeId : Long? = null,
    @c_2("tags") val tags : List<Tag>? = null,
    @c_2("playStatus") val playStatus : Int? = null,
    @c_2("playStatusName") val playStatusName : String? = null,
    @c_2("fileUrl") val fileUrl : String? = null,
    @c_2("trackStatus") private var _trackStatus : Boolean = false,
    @c_2("seriesNums") val seriesNums : Int? = null,
    @c_2("playTrackNum") val playTrackNum : Long = 0L,
    @c_2("pageData") val pageData : PageData? = null,
) {

    val trackStatus: Boolean
        get() = _trackStatus

    /**
     * _trackStatus is a constructor property, so changing it also changes equals and hashCode.
     */
    fun setIfTrack(ifTrack: Boolean) {
        _trackStatus = ifTrack
    }

    val records: List<Record>
        get() = pageData?.records ?: emptyList()
    /**
     * Records up to and including the first that is neither free nor unlocked; free, free, locked,
     * free yields three. A null flag never stops the list.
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
    /**
     * Rebuilds the list on every read.
     */
    val allowedSize: Int get() = allowedRecords.size
}
