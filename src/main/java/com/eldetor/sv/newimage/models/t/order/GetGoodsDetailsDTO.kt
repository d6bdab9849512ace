package com.eldetor.sv.newimage.models.t.order

import com.google.gson.annotations.SerializedName as c_2

data class GetGoodsDetailsDTO(
    @c_2("countryCode")
    val countryCode: String = "",
    @c_2("entryPoints")
    val entryPoints: Int = 0,
    @c_2("goodsId")
    val goodsId: Int = 0,
) {

    /**
     * Any entryPoints value other than 0, 1 or 2 maps to an empty scene name.
     */
    fun toSceneName(): String = when (entryPoints) {
        0 -> "recharge_paywall"
        1 -> "my_wallet_discount"
        2 -> "recharge_page"
        else -> ""
    }
}
