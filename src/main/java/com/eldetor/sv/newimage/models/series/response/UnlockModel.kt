/*
 * Holds one series-unlock response parsed by Gson, giving the series and episode file it concerns,
 * the episode price, the pay and bonus balances, a coin count, the unlock type and the unlock
 * flags.
 */
package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, so keys missing
 * from the JSON keep these defaults: false for ifUnlock, ifUnlocked and isNowUnlock, 0 for
 * seriesPrice, null for the rest.
 */
data class UnlockModel(
    /**
     * 剧id
     */
    @SerializedName("seriesId")
    var seriesId: Long? = null,
    /**
     * 后续步骤
     */
    @SerializedName("nextStep")
    val nextStep: Int? = null,
    @SerializedName("ifUnlock")
    val ifUnlock: Boolean = false,
    @SerializedName("ifUnlocked")
    val ifUnlocked: Boolean = false,
    /**
     * 当前解锁id
     */
    @SerializedName("fileId")
    var fileId: Long? = null,
    @SerializedName("seriesNum")
    var seriesNum: Int? = null,
    @SerializedName("seriesPrice")
    var seriesPrice: Int = 0,
    /**
     * 充值余额
     */
    @SerializedName("payBalance")
    var payBalance: Int? = null,
    /**
     * 赠送余额
     */
    @SerializedName("bonusBalance")
    val bonusBalance: Int? = null,
    @SerializedName("isNowUnlock")
    val isNowUnlock: Boolean? = false,
    @SerializedName("unlockType")
    val unlockType: String? = null,
    @SerializedName("coinCount")
    val coinCount: Int? = null
)
