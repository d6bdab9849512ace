/*
 * Wraps a VideoData payload together with a numeric code and a message.
 */
package com.eldetor.sv.newimage.models.videoPlayer

import com.eldetor.sv.newimage.models.series.response.VideoData

data class VideoDetailResponse(
    val code: Int,
    val message: String,
    val data: VideoData
)
