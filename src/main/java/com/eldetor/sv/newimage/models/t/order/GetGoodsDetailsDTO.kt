/*
 * Gson-mapped goods lookup data with country, entry point and goods id; the entry point also
 * selects a scene name.
 */
package com.eldetor.sv.newimage.models.t.order

import com.google.gson.annotations.SerializedName

data class GetGoodsDetailsDTO(
    @SerializedName("countryCode")
    val countryCode: String = "",
    @SerializedName("entryPoints")
    val entryPoints: Int = 0,
    @SerializedName("goodsId")
    val goodsId: Int = 0,
) {

    /**
     * Only entry points 0 to 2 have names; any other value, such as 3, yields an empty string.
     */
    fun toSceneName(): String = when (entryPoints) {
        0 -> "recharge_paywall"
        1 -> "my_wallet_discount"
        2 -> "recharge_page"
        else -> ""
    }
}
