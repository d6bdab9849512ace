package com.eldetor.sv.newimage.models.popup.popupsObject

import com.google.gson.annotations.SerializedName

/**
 * 标签
 */
data class Tag(
    @SerializedName("tagId")
    val tagId: Int = 0,
    @SerializedName("tagName")
    val tagName: String = "",
    @SerializedName("tagType")
    val tagType: Int = 0,
)
