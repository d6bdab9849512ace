/*
 * Gson maps the current user's pass state by the JSON field names given in the annotations.
 */
package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable and defaults to null, so callers must handle absent values.
 */
data class AppUserCurrentPassVO (
    @SerializedName("day"          ) val day          : Int?     = null,
    @SerializedName("goodsId"      ) val goodsId      : Long?    = null,
    @SerializedName("passIsExpire" ) val passIsExpire : Boolean? = null
)
