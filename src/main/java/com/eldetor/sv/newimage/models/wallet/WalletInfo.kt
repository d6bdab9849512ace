/*
 * Holds wallet balances exactly as the JSON gives them, as strings, and turns the balance text
 * into a whole-number coin count.
 */
package com.eldetor.sv.newimage.models.wallet

import com.google.gson.annotations.SerializedName

data class WalletInfo(
    @SerializedName("balanceNum") val balanceNum: String = "0",
    @SerializedName("payBalance") val payBalance: String = "0",
    @SerializedName("bonusBalance") val bonusBalance: String = "0",
    @SerializedName("vipExpireTime") val vipExpireTime: String = ""
) {
    val coins: Int get() {
        // Text that toInt cannot parse, such as "12.5" or a value above Int range, throws and
        // yields 0 coins.
        return try {
            balanceNum?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
    }
}
