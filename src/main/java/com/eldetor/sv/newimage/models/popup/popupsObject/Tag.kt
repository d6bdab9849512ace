package com.eldetor.sv.newimage.models.popup.popupsObject

import com.google.gson.annotations.SerializedName as c_2

/**
 * 标签
 */
data class Tag(
    @c_2("tagId")
    val tagId: Int = 0,
    @c_2("tagName")
    val tagName: String = "",
    @c_2("tagType")
    val tagType: Int = 0,
)
