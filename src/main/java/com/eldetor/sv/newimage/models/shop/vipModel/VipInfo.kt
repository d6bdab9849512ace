/*
 * Holds one VIP purchase option read by Gson and turns its price strings into a currency symbol
 * and numeric amounts for display. Parsing puts a space before the first digit of realPrice or
 * beforePrice, then splits on spaces: the first numeric token becomes priceDouble or priceOrigin,
 * and the first non-empty, non-numeric token becomes moneyCode. Successful results are cached in
 * private fields on first read, so later assignments to realPrice or beforePrice are not picked
 * up. Compose state objects hold a countdown seeded from remainTime and an animation flag.
 */
package com.eldetor.sv.newimage.models.shop.vipModel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.google.gson.annotations.SerializedName

/**
 * Data class equality, hashCode and copy use only these constructor properties, so a copy starts
 * with empty caches and fresh Compose state.
 */
data class VipInfo(
    @SerializedName("id")
    val id: Number? = null,
    @SerializedName("vipExpireTime")
    val vipExpireTime: Int? = null,
    @SerializedName("vipOriginalPrice")
    val vipOriginalPrice: Double = 0.0,
    @SerializedName("goodsPrice")
    val goodsPrice: Double = 0.0,
    @SerializedName("goodsDesc")
    val goodsDesc: String? = null,
    @SerializedName("goodsType")
    val goodsType: Number? = null,
    @SerializedName("goodsKey")
    val goodsKey: String? = null,
    @SerializedName("googleVipTime")
    val googleVipTime: String? = null,
    @SerializedName("remainTime")
    val remainTime: Int = -1,
    @SerializedName("thirdPaymentDiscount")
    val thirdPaymentDiscount: Int = -1,
    @SerializedName("thirdReward")
    val thirdReward: Int = 0,
    @SerializedName("discount")
    val discount: Int = 0,
    @SerializedName("totalDiscount")
    val totalDiscount: Int = 0,
    var inverse: Boolean = false,
    val isSelected: Boolean? = false,
    var realPrice: String? = null,
    var beforePrice: String? = null
) {

    private var newBeforePrice: String? = null
    private var newRealPrice: String? = null

    /**
     * Null means not parsed yet; a parse that finds no number leaves them null, so it runs again
     * on every read.
     */
    private var cachedPriceDouble: Double? = null
    private var cachedPriceOrigin: Double? = null

    // 在第一个数字前插入空格，用于拆分货币符号与金额
    private fun beforePriceAddBlank(): String {
        if (beforePrice == null) return ""
        return newBeforePrice ?: beforePrice!!.run {
            var firstDigit = false
            // Only the first digit gets a space, e.g. "US$12.99" becomes "US$ 12.99" and "$1,299"
            // becomes "$ 1,299".
            newBeforePrice = toCharArray().joinToString("") {
                if (it.digitToIntOrNull() == null) {
                    it.toString()
                } else {
                    if (!firstDigit) {
                        firstDigit = true
                        " $it"
                    } else it.toString()
                }
            }
            newBeforePrice
        }!!
    }

    // 在第一个数字前插入空格，用于拆分货币符号与金额
    private fun realPriceAddBlank(): String {
        // A null realPrice returns an empty string without caching, so the split yields one token
        // and callers fall back.
        if (realPrice == null) return ""
        return newRealPrice ?: realPrice!!.run {
            var firstDigit = false
            newRealPrice = toCharArray().joinToString("") {
                if (it.digitToIntOrNull() == null) {
                    it.toString()
                } else {
                    if (!firstDigit) {
                        firstDigit = true
                        " $it"
                    } else it.toString()
                }
            }
            newRealPrice
        }!!
    }

    /**
     * 显示价格
     * @param emptyCode 是否省略货币符号
     * @return 价格字符串
     */
    fun getDisplayPrice(emptyCode: Boolean = false): String {
        // With no realPrice, goodsPrice 9.99 gives "$ 9.99", or " 9.99" when emptyCode is set;
        // zero or negative gives "$0.00".
        return if (realPrice.isNullOrEmpty()) {
            if (goodsPrice > 0.0) {
                (if (emptyCode) " " else "$ ") + goodsPrice
            } else "$0.00"
        } else realPrice!!
    }

    // 货币符号；符号位于金额之后时置 inverse
    val moneyCode: String
        get() {
            return cachedMoneyCode ?: run {
                val split =
                    realPriceAddBlank().split(" ")
                // "12.99 €" becomes " 12.99 €" and splits to "", "12.99", "€", so "€" at index 2
                // sets inverse; "US$ 12.99" yields "US$" at index 0.
                if (split.count() > 1) try {
                    split.forEachIndexed { index, s ->
                        if (s.toDoubleOrNull() == null && s.isNotEmpty()) {
                            if (index > 0) inverse = true
                            cachedMoneyCode = s
                            // This return leaves the getter from inside the inline lambda; the
                            // default "$" below is never cached.
                            return s
                        }
                    }
                } catch (_: Exception) {
                }
                "$"
            }
        }

    val originPrice: String
        get() {
            // Same fallback as getDisplayPrice without emptyCode, but built from beforePrice.
            return if (beforePrice.isNullOrEmpty()) {
                if (goodsPrice > 0.0) {
                    "$ $goodsPrice"
                } else "$0.00"
            } else beforePrice!!
        }

    private var cachedMoneyCode: String? = null

    val priceDouble: Double
        get() {
            return cachedPriceDouble ?: run {
                val split =
                    realPriceAddBlank().replace(",", "").split(" ")
                if (split.count() > 1) try {
                    split.forEach {
                        val doub = it.toDoubleOrNull()
                        if (doub != null) return doub.also { d -> cachedPriceDouble = d }
                    }
                } catch (_: Exception) {
                }
                0.0
            }
        }


    val priceOrigin: Double
        get() {
            return cachedPriceOrigin ?: run {
                val split =
                    beforePriceAddBlank().replace(",", "").split(" ")
                // When no number is found, vipOriginalPrice is returned uncached.
                if (split.count() > 1) {
                    split.forEach {
                        val doub = it.toDoubleOrNull()
                        if (doub != null) return doub.also { d -> cachedPriceOrigin = d }
                    }
                }
                vipOriginalPrice
            }
        }

    // 倒计时状态
    private val remainTimeMState = mutableIntStateOf(-1)

    /**
     * 倒计时状态管理
     *
     * @return 倒计时状态
     */
    val remainTimeState: MutableIntState
        get() {
            // -1 marks the state as unseeded; if remainTime is also -1 or the countdown is later
            // set to -1, it is seeded again on the next read.
            if (remainTimeMState.intValue == -1) {
                remainTimeMState.intValue = remainTime
            }
            return remainTimeMState
        }

    /**
     * 价格动画触发状态
     */
    val priceAnimationTrigger = mutableStateOf(true)
}
