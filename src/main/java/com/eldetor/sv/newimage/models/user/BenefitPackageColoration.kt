package com.eldetor.sv.newimage.models.user

import com.google.gson.annotations.SerializedName

/**
 * 权益卡设置
 */
data class BenefitPackageColoration(
    @SerializedName("cacheTime")
    val cacheTime: Int = 0,
    @SerializedName("isBenefitPackage")
    val isBenefitPackage: Boolean = false
)
