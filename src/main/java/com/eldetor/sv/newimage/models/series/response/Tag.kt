/*
 * Gson-mapped tag of a series. Every field is nullable and defaults to null when it is missing
 * from the JSON.
 */
package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName

data class Tag (

    @SerializedName("id") val id : Long? = null,
    @SerializedName("tagName") val tagName : String? = null,
    @SerializedName("playId") val playId : Long? = null,
    @SerializedName("tagType") val tagType : Int? = null
)
