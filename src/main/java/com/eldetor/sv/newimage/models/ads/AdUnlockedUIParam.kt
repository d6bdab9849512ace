package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so callers must handle a missing value.
 */
data class AdUnlockedUIParam(
    @c_2("priceText")
    val priceText: PriceTextType?=null,

    @c_2("uiStyle")
    val uiStyle: UiStyleType?=null
)
