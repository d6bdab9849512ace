package com.eldetor.sv.newimage.models.foryou

import com.google.gson.annotations.SerializedName as c_2

/**
 * 推荐剧集数据模型
 */
data class ForYouSeries(
    /** 封面文件ID：coverFileId */
    @c_2("coverFileId")
    val coverFileId: Int? = null,

    /** 封面地址：coverFileUrl */
    @c_2("coverFileUrl")
    val coverFileUrl: String = "",

    /** 历史播剧集数下标：historyTime */
    @c_2("historyTime")
    val historyTime: Int? = null,

    /** 是否追剧：ifTracked */
    @c_2("ifTracked")
    val ifTracked: Boolean = false,

    /** 当前剧播放ID：playId */
    @c_2("playId")
    val playId: Int? = null,

    /** 播放名称：playName */
    @c_2("playName")
    val playName: String = "",

    /** 视频文件总数量：playTotal */
    @c_2("playTotal")
    val playTotal: Int? = null,

    /** 播放追剧数量：playTrackNum */
    @c_2("playTrackNum")
    val playTrackNum: Long = 0L,

    /** 当前播放剧ID：seriesId */
    @c_2("seriesId")
    val seriesId: Int? = null,

    /** 剧名称：seriesName */
    @c_2("seriesName")
    val seriesName: String = "",

    /** 当前播放剧集数下标：seriesNum */
    @c_2("seriesNum")
    val seriesNum: Int? = null,

    /** 视频ID：videoFileId */
    @c_2("videoFileId")
    val videoFileId: Int? = null,

    /** 视频地址：videoFileUrl */
    @c_2("videoFileUrl")
    val videoFileUrl: String = ""
)
