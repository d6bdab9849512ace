/*
 * Parses the server's price texts into numbers and a currency code for a Gson-mapped goods entry,
 * and builds the price and free-watch texts that Compose screens show for it. The private AddBlank
 * helpers put a space before the first digit of realPrice or beforePrice. priceRealDouble,
 * priceOrigin and moneyCode split that spaced text, and buildVipPriceCopy combines their results.
 * Parsed values and spaced texts are cached in private fields after the first successful read.
 * Reading moneyCode can also set inverse.
 */
package com.eldetor.sv.newimage.models.antom.shop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource

import app.res.StringResources

import com.eldetor.sv.newimage.models.ads.PriceTextType
import com.eldetor.sv.newimage.models.antom.order.createOrder.CreateOrderParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.math.RoundingMode

data class VipInfo(
    @SerializedName("discount") val discount: Int = 0,
    @SerializedName("goodsDesc") val goodsDesc: String = "",
    @SerializedName("goodsFirstCharge") val goodsFirstCharge: Boolean = false,
    @SerializedName("goodsKey") val goodsKey: String = "",
    @SerializedName("goodsPrice") val goodsPrice: Double = 0.0,
    @SerializedName("goodsType") val goodsType: Int = 0,
    @SerializedName("googleVipTime") val googleVipTime: String? = "",
    @SerializedName("id") val id: Int = 0,
    @SerializedName("remainTime") val remainTime: Int = 0,
    @SerializedName("thirdPaymentDiscount") val thirdPaymentDiscount: Int = 0,
    @SerializedName("thirdReward") val thirdReward: Int = 0,
    @SerializedName("totalDiscount") val totalDiscount: Int = 0,
    @SerializedName("vipExpireTime") val vipExpireTime: Int = 0,
    @SerializedName("vipOriginalPrice") val vipOriginalPrice: Double = 0.0,
    var inverse: Boolean = false,
    val isSelected: Boolean? = false,
    var realPrice: String? = null,
    var beforePrice: String? = null,
) {
    /**
     * These cache the results of priceRealDouble and priceOrigin. They are set only when a number
     * is parsed from the text, so the server fallback values are returned fresh on each read.
     */
    private var priceDouble: Double? = null
    private var priceOriginDouble: Double? = null

    // Compose states are transient: Gson neither writes them nor can it create them on read.
    @Transient private val remainTimeMState = mutableIntStateOf(-1)

    @Transient val priceAnimationTrigger = mutableStateOf<Boolean>(true)
    @Transient var shouldResetTrigger = mutableStateOf(false)

    /**
     * This is set only when a code token is found, so the "US$" fallback is never cached.
     */
    private var moneyCodeCache: String? = null

    /**
     * These hold the spaced copies, built once and reused afterwards, even if realPrice or
     * beforePrice is reassigned later.
     */
    private var newRealPrice: String? = null
    private var newBeforePrice: String? = null

    /**
     * Puts one space before the first digit only, so the currency part and the number split apart:
     * "US$1,299.00" becomes "US$ 1,299.00". A null realPrice returns "" and caches nothing.
     */
    private fun realPriceAddBlank(): String {
        if (realPrice == null) return ""
        return newRealPrice ?: run {
            newRealPrice = realPrice!!.toList().let { charList ->
                val stringBuilder = StringBuilder()
                var hasAdd = false
                for (char in charList) {
                    if (char.digitToIntOrNull() == null) {
                        stringBuilder.append(char)
                    } else {
                        if (!hasAdd) {
                            stringBuilder.append(" ")
                            hasAdd = true
                        }
                        stringBuilder.append(char)
                    }
                }
                stringBuilder.toString()
            }
            newRealPrice!!
        }
    }

    /**
     * Applies the same single-space rule as realPriceAddBlank to beforePrice, for priceOrigin.
     */
    private fun beforePriceAddBlank(): String {
        if (beforePrice == null) return ""
        return newBeforePrice ?: run {
            newBeforePrice = beforePrice!!.toList().let { charList ->
                val stringBuilder = StringBuilder()
                var hasAdd = false
                for (char in charList) {
                    if (char.digitToIntOrNull() == null) {
                        stringBuilder.append(char)
                    } else {
                        if (!hasAdd) {
                            stringBuilder.append(" ")
                            hasAdd = true
                        }
                        stringBuilder.append(char)
                    }
                }
                stringBuilder.toString()
            }
            newBeforePrice!!
        }
    }


    /**
     * Returns the server text first. Otherwise it prefixes goodsPrice with "US$ ", or with a lone
     * space when emptyCode is true: 4.99 gives "US$ 4.99". Double.toString formatting applies, so
     * 5.0 stays "5.0".
     */
    fun getDisplayPrice(emptyCode: Boolean = false): String {
        if (!realPrice.isNullOrEmpty()) {
            return realPrice!!
        } else if (goodsPrice > 0) {
            return (if (emptyCode) " " else "US$ ") + goodsPrice.toString()
        } else {
            return "US$0.00"
        }
    }

    /**
     * Uses the same order as getDisplayPrice but on beforePrice, with no emptyCode option. Its
     * zero text keeps a space after "US$".
     */
    val originPrice: String
        get() = if (!beforePrice.isNullOrEmpty()) {
            beforePrice!!
        } else if (goodsPrice > 0) {
            "US$ $goodsPrice"
        } else {
            "US$ 0.00"
        }

    /**
     * -1 marks "not seeded yet": the first read copies remainTime into the state, and later reads
     * return the same state object.
     */
    val remainTimeState: MutableIntState
        get() {
            if (remainTimeMState.intValue == -1) {
                remainTimeMState.intValue = this.remainTime
            }
            return remainTimeMState
        }

    /**服务端给到的 原价 ,不区分货币单位本身只是判断是否有*/
    val priceOrigin: Double
        get() {
            if (priceOriginDouble != null) return priceOriginDouble!!
            // Commas are removed before splitting: "US$1,299.00" becomes "US$ 1,299.00", then
            // ["US$", "1299.00"]. The first token that parses as a Double is cached and returned,
            // so that gives 1299.0.
            beforePriceAddBlank().replace(",", "").split(" ")
                .let { simpleSplit ->
                    if (simpleSplit.size > 1) {
                        simpleSplit.forEach {
                            it.toDoubleOrNull()?.let { result -> priceOriginDouble = result; return result }
                        }
                    }
                }
            //如果依然没有，直接拿服务端值
            return vipOriginalPrice
        }
    /**服务端给到的 现在价格 ,不区分货币单位本身只是判断是否有*/
    val priceRealDouble: Double
        get() {
            if (priceDouble != null) return priceDouble!!
            // Parses realPrice the same way as priceOrigin. If no token parses, it falls back to
            // goodsPrice.
            realPriceAddBlank().replace(",", "")
                .split(" ").let { simpleSplit ->
                    if (simpleSplit.size > 1) {
                        try {
                            simpleSplit.forEach {
                                it.toDoubleOrNull()?.let { result -> priceDouble = result; return result }
                            }
                        } catch (throwable: Exception) {
                        }
                    }
                }
            //如果依然没有，直接拿服务端值
            return goodsPrice
        }

    /** First non-numeric part of the real price; a code after the number sets [inverse]. */
    val moneyCode: String
        get() {
            if (moneyCodeCache != null) return moneyCodeCache!!
            // An amount written first gets a leading space: "9.99 €" becomes " 9.99 €", then ["",
            // "9.99", "€"]. Empty and numeric tokens are skipped.
            val simpleSplit = realPriceAddBlank().replace(",", "").split(" ")
            if (simpleSplit.size > 1) {
                try {
                    simpleSplit.forEachIndexed { index, text ->
                        if (text.toDoubleOrNull() == null && text.isNotEmpty()) {
                            // A code found after the number sets inverse. In the example above,
                            // "€" sits at index 2.
                            if (index > 0) {
                                inverse = true
                            }
                            moneyCodeCache = text
                            return text
                        }
                    }
                } catch (_: Exception) {
                }
            }
            // Used when realPrice is null or empty, has no digit, or has no non-numeric token.
            return "US$"
        }

    /**
     * Copies id, goodsType and vipExpireTime from this entry into the order. A null scene gives a
     * null scene string.
     */
    fun createOrderParam(countryCode: String, scene: ChargeScene?) = CreateOrderParam(
        countryCode,
        id,
        null,
        goodsType,
        vipExpireTime = vipExpireTime,
        scene = scene?.toString()
    )

    @Composable
    fun buildVipPriceCopy(type: PriceTextType?): VipPriceCopy? {
        var hintPrice: String? = null
        // For example, moneyCode "US$" and a real price of 6.99 give "US$ 6.99/" followed by the
        // week string. Reading moneyCode here may set inverse during composition.
        val titlePrice =
            "$moneyCode ${formatPrice(priceRealDouble)}/${stringResource(StringResources.week)}"
        when (type) {
            PriceTextType.PRICE_TEXT_TWO -> {
                hintPrice = titlePrice
                // One seventh of the real price: 6.99 / 7 = 0.99857… rounds to 1.00, and
                // formatPrice turns that into "1". The full weekly title becomes the hint.
                val newWeekPrice = formatPrice(priceRealDouble / 7)
                return VipPriceCopy(stringResource(StringResources.price_low_to, "${moneyCode} $newWeekPrice"), hintPrice)

            }

            // This type shows the weekly title only, so hintPrice stays null.
            PriceTextType.PRICE_TEXT_ONE -> {
                return VipPriceCopy(titlePrice, hintPrice)
            }

            else -> return null
        }
    }

    /**
     * Rounds to two decimals with HALF_UP, then strips trailing zeros: 12.5 gives "12.5".
     * toPlainString keeps 10.0 as "10" rather than "1E+1".
     */
    private fun formatPrice(value: Double): String {
        // Use HALF_UP rounding mode
        val formatted = BigDecimal.valueOf(value)
            .setScale(2, RoundingMode.HALF_UP)

        return formatted.stripTrailingZeros().toPlainString()
    }

    @Composable
    fun freeToWatchText(): String {
        // Codes 1 and 2 use the week text with counts 1 and 4. Codes 3 to 8 use the month text
        // with 1, 2, 3, 4, 6 and 8. Code 9 uses the year text with 1. Any other code gives "".
        return when (vipExpireTime) {
            1 -> {
                stringResource(StringResources.free_watch_week, 1)
            }

            2 -> {
                stringResource(StringResources.free_watch_week, 4)
            }

            3 -> {
                stringResource(StringResources.free_watch_month, 1)
            }

            4 -> {
                stringResource(StringResources.free_watch_month, 2)
            }

            5 -> {
                stringResource(StringResources.free_watch_month, 3)
            }

            6 -> {
                stringResource(StringResources.free_watch_month, 4)
            }

            7 -> {
                stringResource(StringResources.free_watch_month, 6)
            }

            8 -> {
                stringResource(StringResources.free_watch_month, 8)
            }

            9 -> {
                stringResource(StringResources.free_watch_year, 1)
            }

            else -> ""
        }
    }

    @Composable
    fun freeDaysToWatchText(): String {
        // A null googleVipTime is passed to the resource as a single space.
        return stringResource(StringResources.free_day_watch, googleVipTime ?: " ")
    }

    data class VipPriceCopy(
        val titlePrice: String,
        val hintPrice: String?
    )
}
