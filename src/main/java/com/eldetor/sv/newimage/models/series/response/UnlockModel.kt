package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property has a default, so UnlockModel() is valid with seriesPrice 0, ifUnlock, ifUnlocked
 * and isNowUnlock false, and everything else null.
 */
data class UnlockModel(
    /**
     * 剧id
     */
    @c_2("seriesId")
    var seriesId: Long? = null,
    /**
     * 后续步骤
     */
    @c_2("nextStep")
    val nextStep: Int? = null,
    @c_2("ifUnlock")
    val ifUnlock: Boolean = false,
    @c_2("ifUnlocked")
    val ifUnlocked: Boolean = false,
    /**
     * 当前解锁id
     */
    @c_2("fileId")
    var fileId: Long? = null,
    @c_2("seriesNum")
    var seriesNum: Int? = null,
    @c_2("seriesPrice")
    var seriesPrice: Int = 0,
    /**
     * 充值余额
     */
    @c_2("payBalance")
    var payBalance: Int? = null,
    /**
     * 赠送余额
     */
    @c_2("bonusBalance")
    val bonusBalance: Int? = null,
    @c_2("isNowUnlock")
    val isNowUnlock: Boolean? = false,
    @c_2("unlockType")
    val unlockType: String? = null,
    @c_2("coinCount")
    val coinCount: Int? = null
)
