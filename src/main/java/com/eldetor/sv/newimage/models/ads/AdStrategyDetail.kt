package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.SerializedName as c_2

/**
 * The configs may be null even when their enabled flag is true.
 */
data class AdStrategyDetail(
    @c_2("feedAdConfig")
    val feedAdConfig: FeedAdConfig?,

    @c_2("feedAdEnabled")
    val feedAdEnabled: Boolean,

    @c_2("splashAdConfig")
    val splashAdConfig: SplashAdConfig?,

    @c_2("splashAdEnabled")
    val splashAdEnabled: Boolean
)
