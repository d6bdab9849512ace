/*
 * Groups a titled series with its list of VideoItem entries, kept in list order.
 */
package com.eldetor.sv.newimage.models.videoPlayer

data class VideoSeries(
    val id: String,
    val title: String,
    val videos: List<VideoItem>
)
