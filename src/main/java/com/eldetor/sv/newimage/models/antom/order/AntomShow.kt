/*
 * Discount limits and a display flag, parsed from JSON by Gson; only the flag can be read outside
 * the class.
 */
package com.eldetor.sv.newimage.models.antom.order

import com.google.gson.annotations.SerializedName

data class AntomShow(
    @SerializedName("inAppMaxDiscount") private val inAppMaxDiscount: Int = 0,
    @SerializedName("isShow") private val isShow: Int = 0,
    @SerializedName("thirdAppleMaxDiscount") private val thirdAppleMaxDiscount: Int = 0,
    @SerializedName("thirdCardMaxDiscount") private val thirdCardMaxDiscount: Int = 0,
    @SerializedName("thirdGoogleMaxDiscount") private val thirdGoogleMaxDiscount: Int = 0
) {
    /**
     * True only when isShow is exactly 1, so values such as 0 or 2 give false; it is worked out
     * once, on first access.
     */
    val show by lazy {
        isShow == 1
    }
}
