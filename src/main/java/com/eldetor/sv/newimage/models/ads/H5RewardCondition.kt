/*
 * Gson model of an H5 reward condition, made of a type string and an Int value, both nullable.
 */
package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.SerializedName

data class H5RewardCondition (
    @SerializedName("conditionType")
    val conditionType: String?=null,

    @SerializedName("conditionValue")
    val conditionValue: Int?=null
)
