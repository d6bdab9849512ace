/*
 * Models one home-page short-drama section as Gson-mapped, Serializable data: a section's title,
 * subtitle, sort key and style code, plus its list of plays, each carrying tags. listStyle turns
 * the section's string style code into a layout enum. Each Play offers coverPath and tagsPath
 * helpers that reduce nullable fields to plain strings for display. Play.position never comes from
 * the payload and is set by callers, while playTotal and trackStatus are mutable so they can be
 * updated after parsing.
 */
package com.eldetor.sv.newimage.models.home

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HomeShortDramaBean(
    //主键
    @SerializedName("id")
    val id: String = "",
    @SerializedName("plays")
    val plays: List<Play> = mutableListOf(),
    //排序
    @SerializedName("theaterSort")
    val theaterSort: String = "",
    //样式，对应不同样式ui
    @SerializedName("theaterStyle")
    val theaterStyle: String = "",
    //短剧子标题
    @SerializedName("theaterSubtitle")
    val theaterSubtitle: String = "",
    //短剧标题
    @SerializedName("theaterTitle")
    val theaterTitle: String = ""
) :Serializable{

    /**
     * 列表样式 = 短剧展示样式
     * */
    fun listStyle(): ListStyle {
        // Codes "1" to "6" map to TWO through SEVEN, shifted by one, so "3" gives FOUR; any other
        // code, such as "0" or "7", falls back to ONE.
        return when (theaterStyle) {
            "1" -> ListStyle.TWO
            "2" -> ListStyle.THREE
            "3" -> ListStyle.FOUR
            "4" -> ListStyle.FIVE
            "5" -> ListStyle.SIX
            "6" -> ListStyle.SEVEN
            else -> ListStyle.ONE
        }
    }

    enum class ListStyle {
        /**
         * SIX is declared first, so its ordinal is 0 and ordinals do not follow the names; compare
         * by constant, not by ordinal.
         */
        SIX, ONE, TWO, THREE, FOUR, FIVE, SEVEN
    }

    /**
     * Numeric-looking fields such as imgWidth, imgHeight and playTotal stay strings as received,
     * so callers must parse them.
     */
    data class Play(
        //首页短剧标签  标签样式
        @SerializedName("displayTypeTag")
        val displayTypeTag: String = "",
        //短剧封面
        @SerializedName("fileUrl")
        val fileUrl: String? = "",
        //短剧播放历史记录
        @SerializedName("historyTime")
        val historyTime: String = "",
        //剧集id
        @SerializedName("id")
        val id: String = "",
        //短剧封面图-高
        @SerializedName("imgHeight")
        val imgHeight: String = "",
        //短剧封面图-宽
        @SerializedName("imgWidth")
        val imgWidth: String = "",
        //短剧介绍
        @SerializedName("playDesc")
        val playDesc: String = "",
        //短剧名称
        @SerializedName("playName")
        val playName: String = "",
        //短剧更新状态
        @SerializedName("playStatus")
        val playStatus: String = "",
        //更新过的剧集总数
        @SerializedName("playTotal")
        var playTotal: String = "",
        //短剧总集数
        @SerializedName("playTrackNum")
        val playTrackNum: String = "",
        //短剧id
        @SerializedName("seriesId")
        val seriesId: String = "",
        //短剧封面图
        @SerializedName("seriesPosterFileUrl")
        val seriesPosterFileUrl: String = "",
        //角标
        @SerializedName("subscript")
        val subscript: String = "",
        //剧集标签
        @SerializedName("tags")
        val tags: List<Tag>? = emptyList(),
        //剧集id
        @SerializedName("trackId")
        val trackId: String = "",
        //剧集解锁状态
        @SerializedName("trackStatus")
        var trackStatus: Boolean = false,
        //剧集进度，播放第几集，无实际后台字段，自己赋值
        var position: Int = 0
    ):Serializable {
        fun coverPath(): String {
            return try {
                // A null fileUrl makes !! throw, and the catch turns that into an empty string.
                fileUrl!!
            } catch (exception: Exception) {
                ""
            }
        }
        /**
         * A null or empty tag list yields an empty string; otherwise tag names are comma-joined,
         * so tags "A" and "B" give "A,B".
         */
        fun tagsPath(): String {
            return tags?.takeIf { it.isNotEmpty() }
                ?.joinToString(",") { it -> it.tagName } ?: ""
        }
    }

    /**
     * tagName is the only field tagsPath reads.
     */
    data class Tag(
        //剧集标签id
        @SerializedName("id")
        val id: String = "",
        //剧集id
        @SerializedName("playId")
        val playId: String = "",
        //剧集标签名
        @SerializedName("tagName")
        val tagName: String = "",
        //标签类型
        @SerializedName("tagType")
        val tagType: String = ""
    ):Serializable
}
