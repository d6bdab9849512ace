package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.SerializedName

/**
 * Feed流广告配置
 */
data class FeedAdConfig(
    /** 广告位ID列表 */
    @SerializedName("adPlacements")
    val adPlacements: List<String> = emptyList()
)
