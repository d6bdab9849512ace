/*
 * Describes one video by URL, cover, total duration and the id of its series.
 */
package com.eldetor.sv.newimage.models.videoPlayer

data class VideoItem(
    val id: String,
    val title: String,
    val url: String,
    val coverUrl: String,
    val duration: Long,  // 视频总时长
    val seriesId: String
)
