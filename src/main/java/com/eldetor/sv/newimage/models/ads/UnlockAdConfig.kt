/*
 * Holds ad-unlock settings that Gson parses from JSON, including reward conditions and unlock
 * counts. limitNum and unlockedNum are the only var fields, so only they can change after parsing.
 * resolveDurationSeconds derives a duration from the reward condition list.
 */
package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.SerializedName

data class UnlockAdConfig(
    @SerializedName("adSourcePriority") val adSourcePriority: String? = null,
    @SerializedName("h5RewardConditionType") val h5RewardConditionType: String? = null,
    @SerializedName("h5RewardValue") val h5RewardValue: Int? = null,
    @SerializedName("h5RewardConditions") val h5RewardConditions: List<H5RewardCondition>? = null,
    @SerializedName("paywallFloatEnabled") val paywallFloatEnabled: Boolean? = null,
    @SerializedName("episodeUnlockAdEnabled") val episodeUnlockAdEnabled: Boolean = false,
    @SerializedName("adsRequired") val adsRequired: Int? = null,
    @SerializedName("episodesUnlocked") val episodesUnlocked: Int? = null,
    @SerializedName("dailyLimit") val dailyLimit: Int? = null,
    @SerializedName("completedAdsCount") val completedAdsCount: Int? = null,
    @SerializedName("remainTimes") val remainTimes: Int? = null,
    @SerializedName("adUnlockedUIParam") val adUnlockedUIParam: AdUnlockedUIParam? = null,
    @SerializedName("limitNum") var limitNum: Long = 0L,
    @SerializedName("unlockedNum") var unlockedNum: Long = 0L
) {
    // Value of the first DURATION condition, never negative; 0 when absent
    fun resolveDurationSeconds(): Int {
        val condition = h5RewardConditions
            ?.find { it.conditionType.equals("DURATION", ignoreCase = true) }
        // A value of -5 becomes 0. A null list, no match or a null value also give 0.
        return condition?.conditionValue?.coerceAtLeast(0) ?: 0
    }
}
