package com.eldetor.sv.newimage.models.event

import com.google.gson.annotations.SerializedName as c_2

/**
 * The structure of the data after playing is completed
 * @param playCompleteId The id of the completed play
 */
data class PlayComplete(
    @c_2("playCompleteId")
    val playCompleteId: String,
)
