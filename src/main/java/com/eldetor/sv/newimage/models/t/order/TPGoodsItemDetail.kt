/*
 * Gson-mapped pricing option for one goods item, with prices, bonus, discount and payment type.
 * Composable getters build display labels and return null when there is nothing to show, while
 * getPayChannel maps the payment type.
 */
package com.eldetor.sv.newimage.models.t.order

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.google.gson.annotations.SerializedName
import app.pay.PayChannel
import app.res.StringResources

data class TPGoodsItemDetail(
    @SerializedName("bonus")
    val bonus: Int = 0,
    @SerializedName("bubbleDiscountAmount")
    val bubbleDiscountAmount: String = "",
    @SerializedName("discount ")
    val discount: String = "",
    @SerializedName("discountedPrice")
    val discountedPrice: String = "",
    @SerializedName("isDefault")
    val isDefault: Boolean = false,
    @SerializedName("order")
    val order: Int = 0,
    @SerializedName("originalPrice")
    val originalPrice: String = "",
    @SerializedName("pType")
    val pType: Int = 0,
    @SerializedName("tpPlatform")
    val tpPlatform: Int = 0,
) {
    /**
     * Reads a localized string, so it must be read during composition; bonus 5 gives "+ 5 "
     * followed by that string.
     */
    val bonusText: String?
        @Composable
        get() = if (bonus > 0) "+ $bonus ${stringResource(StringResources.bonus2)}" else null

    val offText: String?
        @Composable
        get() {
            val value = bubbleDiscountAmount
            // Text that is not a number counts as zero, so "abc" or "0" gives null while "1.5"
            // gives "$ 1.5 OFF".
            if (value.isNotEmpty() && (value.toDoubleOrNull() ?: 0.0) > 0) {
                return "$ $bubbleDiscountAmount OFF"
            }
            return null
        }

    fun getPayChannel(): PayChannel {
        //pType -> 0:googlePay, 1=Visa
        return when (pType) {
            0 -> PayChannel.GOOGLE_PAY
            1 -> PayChannel.VISA
            else -> PayChannel.GOOGLE_PAY_WEB
        }
    }
}
