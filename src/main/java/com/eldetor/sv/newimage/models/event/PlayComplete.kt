package com.eldetor.sv.newimage.models.event

import com.google.gson.annotations.SerializedName

/**
 * The structure of the data after playing is completed
 * @param playCompleteId The id of the completed play
 */
data class PlayComplete(
    @SerializedName("playCompleteId")
    val playCompleteId: String,
)
