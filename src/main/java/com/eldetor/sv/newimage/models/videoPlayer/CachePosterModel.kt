/*
 * Holds a series id, file id and file URL for Gson; every field defaults to null when absent.
 */
package com.eldetor.sv.newimage.models.videoPlayer

import com.google.gson.annotations.SerializedName

data class CachePosterModel(
    @SerializedName("seriesId")
    var seriesId: Long? = null,
    @SerializedName("fileId")
    var fileId: Long? = null,
    @SerializedName("fileUrl")
    var fileUrl: String? = null
)
