package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null, so all may be absent.
 */
data class Tag (

    @c_2("id") val id : Long? = null,
    @c_2("tagName") val tagName : String? = null,
    @c_2("playId") val playId : Long? = null,
    @c_2("tagType") val tagType : Int? = null
)
