/*
 * Recharge item mapped by Gson that picks a price string to show. It uses the store's realPrice
 * when set, otherwise the server price with a "$ " prefix.
 */
package com.eldetor.sv.newimage.models.shop.rechargeModel

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class TimeListItem(

    @SerializedName("id")
    val id: Number? = null,

    @SerializedName("price")
    val price: Number? = null,

    @SerializedName("goodsNum")
    val goodsNum: Number? = null,

    @SerializedName("goodsReward")
    val goodsReward: Number? = null,

    @SerializedName("bonusPercent")
    val bonusPercent: Number? = null,

    @SerializedName("goodsKey")
    val goodsKey: String? = null,

    @SerializedName("goodsType")
    val goodsType: Number? = null,

    // ------------ 本地状态 -------------
    val isSelected: Boolean? = false, // 是否选中
    var realPrice: String? = null
) {
    /**
     * For example, with an empty realPrice, price 4.99 gives "$ 4.99", and a null price gives
     * "$0.00".
     */
    fun getDisplayPrice(): String {
        return if (realPrice.isNullOrEmpty()) {
            if (price != null) "$ $price" else "$0.00"
        } else {
            realPrice
        } ?: "$0.00"
    }


    /**
     * Caches the spaced form of realPrice. Once set, it is returned as is even if realPrice
     * changes later.
     */
    var newPrice: String? = null
    /**
     * Unlike getDisplayPrice, this inserts a space before the first digit of realPrice.
     */
    val displayPriceTwo: String
        get() {
            if (realPrice.isNullOrEmpty()) {
                return if (price != null) "$ $price" else "$0.00"
            }
            return realPriceAddBlank()
        }

    /**
     * For example, "US$4.99" becomes "US$ 4.99". A string with no digits comes back unchanged.
     */
    private fun realPriceAddBlank(): String {
        val realPrice = realPrice ?: return ""

        if (newPrice != null) {
            return newPrice ?: ""
        }

        val sb = StringBuilder()
        var hasDigit = false
        for (c in realPrice) {
            if (c.digitToIntOrNull() == null) {
                sb.append(c)
            } else {
                if (!hasDigit) {
                    sb.append(" ")
                    hasDigit = true
                }
                sb.append(c)
            }
        }
        newPrice = sb.toString()
        return newPrice ?: ""
    }

    companion object {
        fun fromJson(json: String): TimeListItem = Gson().fromJson(json, TimeListItem::class.java)
    }

    /**
     * Gson writes every backing field, including the local isSelected, realPrice and the cached
     * newPrice.
     */
    fun toJson(): String {
        return Gson().toJson(this)
    }
}
