/*
 * Models a Gson-deserialized payload that says whether third-party payment is shown, how it links,
 * the maximum discount for each channel and which payment methods are available. Every derived
 * property is recomputed from these fields on each read, with nothing cached, so the paywall type,
 * pay flags, labels and payment array always follow the current values.
 */
package com.eldetor.sv.newimage.models.t.order

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import app.paywall.PaywallType

data class TPShow(
    @SerializedName("isShow")//是否展示 true:展示   false：不展示
    val isShow: Boolean = false,
    @SerializedName("pLinkType")//链接类型，0:允许JH支付  1：允许FB支付
    val pLinkType: Int? = null,
    @SerializedName("inAppMaxDiscount")//内购最大折扣（百分比）
    val inAppMaxDiscount: Int = 0,
    @SerializedName("isBenefitPackage")//是否福利套餐内商品 true：是    false：否
    val isBenefitPackage: Boolean = false,
    @SerializedName("tcMaxDiscount")//tc最大折扣（百分比）
    val tcMaxDiscount: Int = 0,
    @SerializedName("taMaxDiscount")//ta最大折扣（百分比）
    val taMaxDiscount: Int = 0,
    @SerializedName("tgMaxDiscount")//tg最大折扣（百分比）
    val tgMaxDiscount: Int = 0,
    @SerializedName("pmList")//支持支付方式列表
    val pmList: ArrayList<ThirdPayShowItemVO>? = ArrayList(),
) {
    val paywallType: String
        get() {
            // When isShow is false, the standard paywall is chosen whatever pLinkType holds.
            if (!isShow)
                return PaywallType.STANDARD_PAYWALL.value()
            // Only pLinkType 1 selects the step paywall; 0, null or any other value selects
            // aggregation, so isShow true with pLinkType null gives AGGREGATION_PAYWALL.
            return if (1 == pLinkType) PaywallType.STEP_PAYWALL.value()
            else PaywallType.AGGREGATION_PAYWALL.value()
        }

    // derived from isShow and pLinkType; assignments are ignored
    var allowJHPay: Boolean
        get() = isShow && 0 == pLinkType
        set(value) {}

    /**
     * True only when isShow is set and pLinkType is 1; a null pLinkType leaves both this and
     * allowJHPay false.
     */
    var allowFBPay: Boolean
        get() = isShow && 1 == pLinkType
        set(value) {}

    /**
     * Exposes isShow as the integer 1 or 0.
     */
    val isThirdParty get() = if (isShow) 1 else 0

    val inAppMaxDiscountStr: String?
        get() {
            // A zero or negative discount yields null instead of a label; 30 yields "30% OFF".
            if (inAppMaxDiscount > 0) return "$inAppMaxDiscount% OFF"
            return null
        }

    val tcMaxDiscountStr: String?
        get() {
            if (tcMaxDiscount > 0) return "$tcMaxDiscount% OFF"
            return null
        }

    val taMaxDiscountStr: String?
        get() {
            if (taMaxDiscount > 0) return "$taMaxDiscount% OFF"
            return null
        }

    val tgMaxDiscountStr: String?
        get() {
            if (tgMaxDiscount > 0) return "$tgMaxDiscount% OFF"
            return null
        }

    /**
     * Builds a new array, with a new Gson instance for each item, on every read; a null or empty
     * pmList yields an empty array.
     */
    val availablePayment: JsonArray get() {
        val jsonArray = JsonArray()
        pmList?.forEach {
            jsonArray.add(Gson().toJsonTree(it))
        }
        return jsonArray
    }
}
