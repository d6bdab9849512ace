package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null, so readers must handle null values.
 */
data class AppUserCurrentPassVO (
    @c_2("day"          ) val day          : Int?     = null,
    @c_2("goodsId"      ) val goodsId      : Long?    = null,
    @c_2("passIsExpire" ) val passIsExpire : Boolean? = null
)
