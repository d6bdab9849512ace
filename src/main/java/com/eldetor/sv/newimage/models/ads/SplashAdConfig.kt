package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.SerializedName

/**
 * 开屏广告配置
 */
data class SplashAdConfig(
    @SerializedName("triggerScenarios") val triggerScenarios: List<String> = emptyList()
)
