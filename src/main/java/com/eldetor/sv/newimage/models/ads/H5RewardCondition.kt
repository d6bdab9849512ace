package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are nullable and default to null.
 */
data class H5RewardCondition (
    @c_2("conditionType")
    val conditionType: String?=null,

    @c_2("conditionValue")
    val conditionValue: Int?=null
)
