package com.eldetor.sv.newimage.models.foryou

import com.google.gson.annotations.SerializedName

/**
 * 推荐剧集数据模型
 */
data class ForYouSeries(
    /** 封面文件ID：coverFileId */
    @SerializedName("coverFileId")
    val coverFileId: Int? = null,

    /** 封面地址：coverFileUrl */
    @SerializedName("coverFileUrl")
    val coverFileUrl: String = "",

    /** 历史播剧集数下标：historyTime */
    @SerializedName("historyTime")
    val historyTime: Int? = null,

    /** 是否追剧：ifTracked */
    @SerializedName("ifTracked")
    val ifTracked: Boolean = false,

    /** 当前剧播放ID：playId */
    @SerializedName("playId")
    val playId: Int? = null,

    /** 播放名称：playName */
    @SerializedName("playName")
    val playName: String = "",

    /** 视频文件总数量：playTotal */
    @SerializedName("playTotal")
    val playTotal: Int? = null,

    /** 播放追剧数量：playTrackNum */
    @SerializedName("playTrackNum")
    val playTrackNum: Long = 0L,

    /** 当前播放剧ID：seriesId */
    @SerializedName("seriesId")
    val seriesId: Int? = null,

    /** 剧名称：seriesName */
    @SerializedName("seriesName")
    val seriesName: String = "",

    /** 当前播放剧集数下标：seriesNum */
    @SerializedName("seriesNum")
    val seriesNum: Int? = null,

    /** 视频ID：videoFileId */
    @SerializedName("videoFileId")
    val videoFileId: Int? = null,

    /** 视频地址：videoFileUrl */
    @SerializedName("videoFileUrl")
    val videoFileUrl: String = ""
)
