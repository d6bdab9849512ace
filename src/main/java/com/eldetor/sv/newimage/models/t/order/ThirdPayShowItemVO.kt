/*
 * Represents one entry of the payment method list, holding its channel code, platform, default
 * flag and sort position, and maps the channel code to a PayChannel.
 */
package com.eldetor.sv.newimage.models.t.order

import com.google.gson.annotations.SerializedName
import app.pay.PayChannel

data class ThirdPayShowItemVO(
    @SerializedName("pType")//支付通道:0-googlePay   1-visa
    val pType: Int = 0,
    @SerializedName("tpPlatform")//第三方支付平台
    val tpPlatform: Int? = null,
    @SerializedName("isDefault")//是否为默认支付选项
    val isDefault: Boolean = false,
    @SerializedName("order")//排序
    val order: Int = 0,
) {
    val payChannel: PayChannel
        get() {
            // Code 0 maps to Google Pay and 1 to Visa; any other code, such as 2 or -1, falls back
            // to GOOGLE_PAY_WEB.
            return when (pType) {
                0 -> PayChannel.GOOGLE_PAY
                1 -> PayChannel.VISA
                else -> PayChannel.GOOGLE_PAY_WEB
            }
        }
}
