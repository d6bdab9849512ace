/*
 * Gson model of the ad-unlock UI, with a nullable price text and a nullable style.
 */
package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.SerializedName

data class AdUnlockedUIParam(
    @SerializedName("priceText")
    val priceText: PriceTextType?=null,

    @SerializedName("uiStyle")
    val uiStyle: UiStyleType?=null
)
