/*
 * Carries one play entry of a popup, with its button, cover, video, series and tag fields filled
 * from JSON keys named by each SerializedName annotation.
 */
package com.eldetor.sv.newimage.models.popup.popupsObject

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin gives the class a no-argument constructor that Gson can
 * call; a key missing from the JSON then keeps 0, an empty string or an empty list, while an
 * explicit JSON null is written by reflection into these non-null fields.
 */
data class Play(

	//按钮png文件Id
	@SerializedName("buttonFileId")
	val buttonFileId: Int = 0,

	//按钮png文件URL
	@SerializedName("buttonFileUrl")
	val buttonFileUrl: String = "",

	//按钮文字
	@SerializedName("buttonText")
	val buttonText: String = "",

	//剧封面文件Id
    @SerializedName("coverFileId")
    val coverFileId : Int = 0,

	//剧封面文件URL
    @SerializedName("coverFileUrl")
    val coverFileUrl : String = "",

	//剧视频文件URL
    @SerializedName("fileUrl")
    val fileUrl : String = "",

	//剧描述
    @SerializedName("playDesc")
    val playDesc : String = "",

	//剧ID
    @SerializedName("playId")
    val playId : Int = 0,

	//剧名
    @SerializedName("playName")
    val playName : String = "",

	//剧状态
    @SerializedName("playStatus")
    val playStatus : Int = 0,

	//剧总数
    @SerializedName("playTotal")
    val playTotal : Int = 0,

	@SerializedName("playTrackNum")
	val playTrackNum: Int = 0,

	//推荐类型
    @SerializedName("recommendType")
    val recommendType : Int = 0,

	//节目ID
    @SerializedName("seriesId")
    val seriesId : Int = 0,

	//节目名称
    @SerializedName("seriesName")
    val seriesName : String = "",

	//节目剧集号
    @SerializedName("seriesNum")
    val seriesNum : Int = 0,

	//节目海报文件URL
    @SerializedName("seriesPosterFileUrl")
    val seriesPosterFileUrl : String = "",

	//剧标签
    @SerializedName("tags")
    val tags : List<Tag> = emptyList(),

	//节目总播放数
    @SerializedName("totalPlayNum")
    val totalPlayNum : Int = 0,

	)
