/*
 * Gson model of the ad strategy, with an enabled flag and a nullable config for each of feed and
 * splash ads.
 */
package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.SerializedName

data class AdStrategyDetail(
    @SerializedName("feedAdConfig")
    val feedAdConfig: FeedAdConfig?,

    @SerializedName("feedAdEnabled")
    val feedAdEnabled: Boolean,

    @SerializedName("splashAdConfig")
    val splashAdConfig: SplashAdConfig?,

    @SerializedName("splashAdEnabled")
    val splashAdEnabled: Boolean
)
