package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.SerializedName as c_2

/**
 * Feed流广告配置
 */
data class FeedAdConfig(
    /** 广告位ID列表 */
    @c_2("adPlacements")
    val adPlacements: List<String> = emptyList()
)
