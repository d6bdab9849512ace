package com.eldetor.sv.newimage.models.antom.shop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class PassInfo(
    @SerializedName("goodsDayReward")
    val goodsDayReward: Int = 0,
    @SerializedName("goodsDesc")
    val goodsDesc: String = "",
    @SerializedName("goodsFirstCharge")
    val goodsFirstCharge: Boolean = false,
    @SerializedName("goodsKey")
    val goodsKey: String = "",
    @SerializedName("goodsNum")
    val goodsNum: Int = 0,
    @SerializedName("goodsPrice")
    val goodsPrice: Double = 0.0,
    @SerializedName("goodsReward")
    val goodsReward: Int = 0,
    @SerializedName("goodsTotalDayReward")
    val goodsTotalDayReward: Int = 0,
    @SerializedName("goodsTotalNum")
    val goodsTotalNum: Int = 0,
    @SerializedName("goodsType")
    val goodsType: Int = 0,
    @SerializedName("googlePassUnitStr")
    val googlePassUnitStr: String? = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("passExpireTime")
    val passExpireTime: Int = 0,
    @SerializedName("passOriginalPrice")
    val passOriginalPrice: Double = 0.0,
    @SerializedName("remainTime")
    val remainTime: Int = 0,
    @SerializedName("thirdPaymentDiscount")
    val thirdPaymentDiscount: Int = 0,
    @SerializedName("totalDiscount")
    val totalDiscount: Int = 0,
    var realPrice: String? = null, // 显示文案价格
    var beforePrice: String?= null,// 显示文案价格
    var inverse: Boolean = false

) {
    /**
     * Properties in the class body are outside equals, hashCode and copy, so a copy starts with
     * empty caches and fresh state.
     */
    private var newRealPrice: String? = null
    private var newBeforePrice: String? = null

    private var priceDouble: Double? = null //用于支付计算的价格
    private var moneyCodeCache: String? = null // 用于支付计算的货币符号
    private var priceOriginDouble: Double? = null//用于支付计算的价格

    // Compose states are transient: Gson neither writes them nor can it create them on read.
    @Transient val priceAnimationTrigger: MutableState<Boolean> = mutableStateOf(true)
    @Transient var shouldResetTrigger: MutableState<Boolean> = mutableStateOf(false)

    @Transient private val remainTimeMState: MutableIntState = mutableIntStateOf(-1)
    val remainTimeState: MutableIntState get() {
        // -1 means not yet seeded. After the first call the state keeps its own value, whatever
        // remainTime holds.
        if (remainTimeMState.intValue == -1){
            remainTimeMState.intValue = remainTime
        }
        return remainTimeMState
    }

    fun getDisplayPrice(emptyCode: Boolean = false): String {
        return if(realPrice.isNullOrEmpty()) {
            if (goodsPrice > 0) {
                // With emptyCode the "US$" prefix is dropped but the leading space stays.
                if (emptyCode) " $goodsPrice" else "US$ $goodsPrice"
            } else "US$0.00"
         }
        else realPrice!!
    }

    val priceRealDouble: Double get() {
        if (priceDouble != null) {
            return priceDouble!!
        }
        realPriceAddBlank().apply {
            // Commas are dropped before parsing, so "US$1,299.00" yields 1299.0. The first token
            // that parses as a number wins and is cached.
            replace(",", "").split(" ").also {
                if (it.size > 1) {
                    try {
                        for (s in it) {
                            s.toDoubleOrNull()?.let {
                                priceDouble = it
                                return priceDouble!!
                            }
                        }
                    } catch (e: Exception) {

                    }
                } else {
                    // A price with no digits stays a single token and falls back to goodsPrice.
                    // That fallback is not cached.
                    return goodsPrice
                }
            }
        }
        return goodsPrice
    }

    fun getOriginPrice(): String {
        return if (beforePrice.isNullOrEmpty()) "$${formatPrice(passOriginalPrice)}"
        else beforePrice!!
    }

    private fun formatPrice(price: Double): String {

        // Values of 100 or more are treated as cents: 1999 gives "19.99". Smaller values are kept
        // as they are: 9.5 gives "9.50".
        return if (price >= 100) {
            String.format(Locale.US, "%.2f", price / 100f)
        } else String.format(Locale.US, "%.2f", price.toFloat())

    }

    val priceOrigin: Double get() {
        if (priceOriginDouble != null) {
            return priceOriginDouble!!
        }
        // Works like getPriceRealDouble, but any price with a single token falls back to
        // passOriginalPrice.
        beforePriceAddBlank().apply {
            replace(",", "").split(" ").also {
                if (it.size > 1) {
                    for (s in it) {
                        s.toDoubleOrNull()?.let {
                            priceOriginDouble = it
                            return priceOriginDouble!!
                        }
                    }
                }
            }
        }
        return passOriginalPrice
    }

    val moneyCode: String get() {
        if (moneyCodeCache != null) {
            return moneyCodeCache!!
        } else {
            realPriceAddBlank().replace(",", "").split(" ").also {
                if (it.size > 1) {
                    try {
                        it.forEachIndexed { index, s ->
                            if (s.toDoubleOrNull() == null) {
                                if (s.isNotEmpty()) {
                                    // A code found after the number sets inverse, so this flag
                                    // only changes on the call that fills the cache.
                                    if (index > 0) inverse = true
                                    moneyCodeCache = s
                                    return moneyCodeCache!!
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }
                }
            }
            return "US$"
        }
    }

    // Inserts a space before the first digit of the price text
    private fun realPriceAddBlank(): String {
        realPrice?.let {
            // Cached after the first build, so the digit scan runs once per instance. "US$12.99"
            // becomes "US$ 12.99", which splits into ["US$", "12.99"].
            return newRealPrice ?: run {

                val builder = StringBuilder()
                var hasAdd = false
                it.toList().forEach { it1 ->
                    if (it1.digitToIntOrNull() == null) {
                        builder.append(it1)
                    } else {
                        if (!hasAdd) {
                            hasAdd = true
                            builder.append(" ")
                        }
                        builder.append(it1)
                    }
                }
                builder.toString().also {
                    newRealPrice = it
                }
            }
        } ?: 
         return ""
    }


    // Inserts a space before the first digit of the price text
    private fun beforePriceAddBlank(): String {
        beforePrice?.let {
            return newBeforePrice ?: run {
                val builder = StringBuilder()
                var hasAdd = false
                it.toList().forEach { it1 ->
                    if (it1.digitToIntOrNull() == null) {
                        builder.append(it1)
                    } else {
                        if (!hasAdd) {
                            hasAdd = true
                            builder.append(" ")
                        }
                        builder.append(it1)
                    }
                }
                builder.toString().also {
                    newBeforePrice = it
                }
            }

        }
        return ""

    }
}
