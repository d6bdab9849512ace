/*
 * Holds one popup's server-sent configuration, mapped from JSON through Gson field names, and
 * derives display and price values from it. styleCode picks the colors and background drawables
 * the dialog shows, and unknown codes fall back to fixed values. setOneTimeDetail or
 * setProductDetail stores Play Billing formatted price strings. The price getters then space each
 * string before its first digit, remove grouping marks and split it on spaces to read the numeric
 * price and the currency token. Results are cached in mutable fields, so the setters must run
 * before the getters can return store prices instead of goodsPrice.
 */
package com.eldetor.sv.newimage.models.popup.popupsObject

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import com.android.billingclient.api.ProductDetails
import com.eldetor.sv.newimage.models.antom.order.createOrder.CreateOrderParam
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.google.gson.annotations.SerializedName

/**
 * Only constructor parameters take part in equals, hashCode and copy. The cache fields declared in
 * the body are therefore not compared, and a copy starts with them unset.
 */
data class DialogData(
    @SerializedName("strPlay")
    val strPlay: String = "",
    @SerializedName("strExit")
    val strExit: String = "",
    @SerializedName("allowClose")
    val allowClose: Int = 0,  //是否允许关闭
    @SerializedName("buttonFileId")
    val buttonFileId: Int = 0,
    @SerializedName("buttonFileUrl")
    val buttonFileUrl: String? = null,
    @SerializedName("buttonText")
    val buttonText: String = "",
    @SerializedName("unlockedNum")
    val unlockedNum: Int? = null, //一次性折扣-已解锁集数
    @SerializedName("limitNum")
    val limitNum: Int? = null, //一次性折扣-限制集数
    @SerializedName("coinAmount")
    val coinAmount: Int = 0,
    @SerializedName("countDownSeconds")
    val countDownSeconds: Long = 0,
    @SerializedName("discount")
    val discount: Long = 0,
    @SerializedName("discountGoodsKey")
    val discountGoodsKey: String = "",
    @SerializedName("goodsChannel")
    val goodsChannel: Int = 0,
    @SerializedName("goodsDayReward")
    val goodsDayReward: Int = 0,
    @SerializedName("goodsFirstCharge")
    val goodsFirstCharge: Boolean = false,
    @SerializedName("goodsId")
    val goodsId: Int = 0,
    @SerializedName("goodsKey")
    val goodsKey: String = "", //商品关键key
    @SerializedName("goodsName")
    val goodsName: String = "",
    @SerializedName("goodsNum")
    val goodsNum: Int = 0,
    @SerializedName("goodsPrice")
    val goodsPrice: Double = 0.0,
    @SerializedName("discountGoodsPrice")
    val discountGoodsPrice: Double = 0.0,
    @SerializedName("goodsReward")
    val goodsReward: Int = 0, //折扣商品充值币奖励
    @SerializedName("goodsRewardPercent")
    val goodsRewardPercent: Int = 0, //奖励百分比
    @SerializedName("goodsSort")
    val goodsSort: Int = 0,
    @SerializedName("goodsType")
    val goodsType: Int = 0,
    @SerializedName("goodsUnitValue")
    val goodsUnitValue: String = "",
    @SerializedName("goodsUnitPluralValue")
    val goodsUnitPluralValue: String = "",
    @SerializedName("discountPeriodCount")
    val discountPeriodCount: Int = 0,
    @SerializedName("iosDiscountOfferId")
    val iosDiscountOfferId: String = "",
    @SerializedName("jumpPage")
    val jumpPage: String = "", //商品跳转页面路径
    @SerializedName("coverFileUrl")
    val coverFileUrl: String = "",
    @SerializedName("fileUrl")
    val fileUrl: String = "",
    @SerializedName("jumpType")
    val jumpType: Int = 0, //商品跳转页面类型
    @SerializedName("plays")
    var plays: List<Play> = listOf(),
    @SerializedName("popupFileId")
    val popupFileId: Int = 0,
    @SerializedName("popupFileUrl")
    val popupFileUrl: String? = null,
    @SerializedName("popupSize")
    val popupSize: Int = 0,  //弹层大小
    @SerializedName("popupStyle")
    val popupStyle: Int = 0,  //弹层样式
    @SerializedName("popupTitle")
    val popupTitle: String = "", //弹层标题
    @SerializedName("recommendCount")
    val recommendCount: Int = 0, //推荐整数
    @SerializedName("rewardType")
    val rewardType: Int = 0, // 奖励类型
    @SerializedName("thirdGoodsPrice")
    val thirdGoodsPrice: Double = 0.0, //第三方折扣商品价格
    @SerializedName("thirdPaymentDiscount")
    val thirdPaymentDiscount: Int = 0, //第三方成功支付成功后给的折扣
    @SerializedName("thirdReward")
    val thirdReward: Int = 0, //第三方支付成功后额外得到的货币
    @SerializedName("vipExpireTime")
    val vipExpireTime: Int? = null,//vip到期后的过期时间
    @SerializedName("vipOriginalPrice")
    val vipOriginalPrice: Double = 0.0, //VIP原价
    @SerializedName("styleCode")
    val styleCode: Int = 1,
    @SerializedName("discountStatement")
    val discountStatement: String? = null, //折扣说明文本
    @SerializedName("adsRequired")
    val adsRequired: Int = 0,          // 激励广告观看次数要求
    @SerializedName("completedAdsCount")
    val completedAdsCount: Int = 0,    // 已完成激励广告观看次数
    @SerializedName("remainTimes")
    val remainTimes: Int = 0,          // 剩余次数
    @SerializedName("episodesUnlocked")
    val episodesUnlocked: Int = 0      // 已解锁剧集数量
) {

    // Style 1 uses the red gradient in reversed order, and every other style uses a two-stop list
    // of the same background color. The result is always a list, so callers can pass it straight
    // to a gradient brush.
    val buttonBgColor: List<Color>
        get() = when (styleCode) {
            1 -> AppColors.gradientRed.reversed()
            else -> listOf(AppColors.background, AppColors.background)
        }

    val priceTextColor: Color
        get() = when (styleCode) {
            1 -> AppColors.brand
            else -> AppColors.steel
        }

    val originPriceTextColor: Color
        get() = when (styleCode) {
            1 -> AppColors.brand
            else -> AppColors.mist
        }

    val couponOffTextColor: Color
        get() = when (styleCode) {
            1 -> AppColors.brand
            else -> AppColors.snow
        }

    val subscribeTextColor: Color
        get() = when (styleCode) {
            1 -> AppColors.brand
            else -> AppColors.black
        }

    val tipColor: Color
        get() = when (styleCode) {
            1 -> AppColors.silver
            else -> AppColors.highlight
        }

    // 动态弹层通道选中色
    val popupPayChannelSelectColor: Color
        get() = when (styleCode) {
            // Styles 1 to 5 each have their own pay-channel colors here and in the next two
            // getters. Any other styleCode, including 0, uses the shared AppColors fallbacks.
            1 -> Color(0x8067532C)
            2 -> Color(0x80E01818)
            3 -> Color(0x805F4417)
            4 -> Color(0x80EB500D)
            5 -> Color(0x80E51457)
            else ->
                AppColors.border
        }

    // 动态弹层通道边框色
    val popupPayChannelBorderColor: Color
        get() = when (styleCode) {
            1 -> Color(0xFF604C13)
            2 -> Color(0xFFFF0404)
            3 -> Color(0xFFA96E07)
            4 -> Color(0xFFFF5105)
            5 -> Color(0xFFFF2566)
            else ->
                AppColors.error
        }

    // 动态弹层通道未选中色
    val popupPayChannelUnSelectColor: Color
        get() = when (styleCode) {
            1 -> Color(0xFF36332D)
            2 -> Color(0x1F000000)
            3 -> Color(0x1F000000)
            4 -> Color(0x1F000000)
            5 -> Color(0x1F000000)
            else ->
                AppColors.border
        }

    // An unknown styleCode falls back to the style 1 drawable. This also holds for the large
    // variant below, so a drawable is always returned.
    val imageStyle: Int
        get() = when (styleCode) {
            1 -> MipmapRes.pic_bg_one
            2 -> MipmapRes.pic_bg_two
            3 -> MipmapRes.pic_bg_three
            4 -> MipmapRes.pic_bg_four
            5 -> MipmapRes.pic_bg_five
            else -> MipmapRes.pic_bg_one
        }

    val imageStyleThirdPay: Int
        get() = when (styleCode) {
            1 -> MipmapRes.pic_bg_big_one
            2 -> MipmapRes.pic_bg_big_two
            3 -> MipmapRes.pic_bg_big_three
            4 -> MipmapRes.pic_bg_big_four
            5 -> MipmapRes.pic_bg_big_five
            else -> MipmapRes.pic_bg_big_one
        }

    val dcText: String
        // The getter is composable because stringResource needs a composition. A discount wins
        // over a reward: thirdPaymentDiscount 20 gives "20% OFF" whatever thirdReward is. With no
        // discount, thirdReward 50 and goodsNum 100 give "+ 150" followed by the bonus text.
        @Composable
        get() = thirdPaymentDiscount.let { pd ->
            when {
                pd > 0 -> "${pd}% OFF"
                thirdReward > 0 -> "+ $coinsNumber ${stringResource(StringResources.bonus2)}"
                else -> ""
            }
        }

    // Adds the extra coins from a third-party payment to the base goods amount, for example 50 +
    // 100 = 150.
    val coinsNumber: Int
        get() = thirdReward + goodsNum

    // A non-null popupFileUrl wins even when it is empty. Otherwise the first non-empty value of
    // fileUrl and then coverFileUrl is used, and null means no image.
    val imageUrl: String?
        get() = popupFileUrl ?: if (fileUrl.isNotEmpty()) fileUrl else if (coverFileUrl.isNotEmpty()) coverFileUrl else null

    fun createVipOrderParam(countryCode: String, scene: ChargeScene?): CreateOrderParam {
        // A null scene is passed on as null rather than as the text "null".
        return CreateOrderParam(countryCode = countryCode, goodsId = goodsId, goodsNum = goodsNum, goodsType = goodsType, vipExpireTime = vipExpireTime, scene = scene?.toString())
    }

    // Only a parsed value is cached. A fallback to goodsPrice is not stored, so a later call after
    // beforePrice is set can still parse it.
    private var beforePriceDouble: Double? = null
    val priceBeforeDouble: Double
        get() {
            beforePriceDouble?.let { return it }
            // Grouping marks are removed before splitting, so "US$1,234.56" is spaced to
            // "US$ 1,234.56", split as "US$" and "1234.56", and yields 1234.56.
            val priceItems = beforePriceAddBlank().withoutGrouping().split(" ")
            // An empty or unset beforePrice becomes "", which splits into a single item. That case
            // skips parsing and uses goodsPrice.
            if (priceItems.size > 1) {
                // Returns the first token that parses as a number. The currency token and the
                // empty token before a leading digit are skipped.
                priceItems.forEach { priceItem ->
                    val price = priceItem.toDoubleOrNull()
                    if (price != null) {
                        beforePriceDouble = price
                        return price
                    }
                }
            }
            return goodsPrice
        }

    var priceDouble: Double? = null
    // Works like priceBeforeDouble, but reads realPrice, the current price. It falls back to
    // goodsPrice without caching when no numeric token is found.
    val priceRealDouble: Double
        get() {
            priceDouble?.let { return it }
            val priceItems = realPriceAddBlank().withoutGrouping().split(" ")
            if (priceItems.size > 1) {
                try {
                    priceItems.forEach { priceItem ->
                        val price = priceItem.toDoubleOrNull()
                        if (price != null) {
                            priceDouble = price
                            return price
                        }
                    }
                } catch (e: Exception) {
                }
            }
            return goodsPrice
        }
    // A comma followed by one or two final digits is a decimal comma: "1.234,56 €" gives
    // "1234.56 €". Otherwise commas group digits: "US$1,234.56" gives "US$1234.56".
    private fun String.withoutGrouping(): String =
        if (Regex(",\\d{1,2}\\D*$").containsMatchIn(this)) replace(".", "").replace(',', '.') else replace(",", "")

    private var beforePrice: String? = null
    private var newBeforePrice: String? = null
    // Inserts one space before the first digit only, so the currency symbol and the number become
    // separate tokens. For example, "€12,99" becomes "€ 12,99", and "12,99 €" becomes " 12,99 €"
    // with an empty first token.
    private fun beforePriceAddBlank(): String {
        return beforePrice?.let {
            // The first spaced result is kept in newBeforePrice and returned on every later call.
            if (newBeforePrice != null)
                return newBeforePrice!!

            val addBlank = it.toList()

            val sb = StringBuilder()
            var isPriceBegin = false
            addBlank.forEach { c ->
                if (c.digitToIntOrNull() != null) {
                    if (!isPriceBegin) {
                        isPriceBegin = true
                        sb.append(" ")
                    }
                    sb.append(c)
                } else {
                    sb.append(c)
                }
            }

            newBeforePrice = sb.toString()
            return@let newBeforePrice!!
        } ?: ""
    }

    var realPrice: String? = null
    var newRealPrice: String? = null
    // Does the same as beforePriceAddBlank for realPrice. It caches the spaced string in
    // newRealPrice and returns "" while realPrice is null.
    private fun realPriceAddBlank(): String {
        return realPrice?.let {
            if (newRealPrice != null)
                return newRealPrice!!

            val addBlank = it.toList()
            val sb = StringBuilder()
            var isPriceBegin = false
            addBlank.forEach { c ->
                if (c.digitToIntOrNull() != null) {
                    if (!isPriceBegin) {
                        isPriceBegin = true
                        sb.append(" ")
                    }
                    sb.append(c)
                } else {
                    sb.append(c)
                }
            }

            newRealPrice = sb.toString()
            return@let newRealPrice!!
        } ?: ""
    }

    // Set when the currency token comes after the number. Nothing here resets it to false.
    var inverse = false
    private var moneyCodeCache: String? = null
    val moneyCode: String
        get() {
            //有缓存
            moneyCodeCache?.let { return it }
            // Only commas are removed here, not the withoutGrouping rule. A token still counts as
            // numeric as long as it parses as a double.
            val codeItems = realPriceAddBlank().replace(",", "").split(" ")
            if (codeItems.size > 1) {
                try {
                    codeItems.forEachIndexed { index, s ->
                        if (s.toDoubleOrNull() == null && s.isNotEmpty()) {
                            // Example: "12,99 €" spaces to " 12,99 €" and loses its comma to give
                            // " 1299 €". It then splits into "", "1299" and "€", so "€" is found
                            // at index 2 and inverse is set. "US$1,234.56" yields "US$" at index
                            // 0, and inverse stays unchanged.
                            if (index > 0) {
                                inverse = true
                            }
                            moneyCodeCache = s
                            return s
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // When no currency token is found, "$" is returned but not cached, so a later call can
            // still read realPrice.
            return "$"
        }

    var detail: ProductDetails? = null

    fun setOneTimeDetail(detail: ProductDetails) {
        this.detail = detail
        detail.oneTimePurchaseOfferDetailsList?.let { oneTimePurchaseOfferDetailsList ->
            if (oneTimePurchaseOfferDetailsList.isNotEmpty()) {
                //有原价价格，就使用，没有就只有现价
                if (oneTimePurchaseOfferDetailsList.size > 1) {
                    // When there are two or more offers, the second one's formatted price is
                    // treated as the original price and the first as the current price.
                    beforePrice = oneTimePurchaseOfferDetailsList[1].formattedPrice
                }

                // realPrice must be assigned before the two getters below run. Reading them here
                // fills priceDouble and moneyCodeCache once the string parses.
                realPrice = oneTimePurchaseOfferDetailsList[0].formattedPrice
                priceRealDouble
                moneyCode
            }
        }
    }

    fun setProductDetail(detail: ProductDetails) {
        this.detail = detail
        // Only the first subscription offer is read. Its first pricing phase becomes the current
        // price and its second phase, if present, the original price.
        detail.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.let { pricingPhaseList ->
            if (pricingPhaseList.isNotEmpty()) {
                //有原价价格，就使用，没有就只有现价
                if (pricingPhaseList.size > 1) {
                    beforePrice = pricingPhaseList[1].formattedPrice
                }

                realPrice = pricingPhaseList[0].formattedPrice
                // Reading these getters right after realPrice is set warms the price and currency
                // caches, as in setOneTimeDetail.
                priceRealDouble
                moneyCode
            }
        }
    }

}
