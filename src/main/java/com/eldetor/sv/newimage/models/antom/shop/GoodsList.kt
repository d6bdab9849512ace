/*
 * Holds a shop catalogue of coin packs, VIP subscriptions and passes, with balance and discount
 * figures, and joins it to Google Play billing product details. After the lists are filled, a
 * caller collects product ids with the get…GoodKeys methods, queries billing, and hands each
 * result back through the matching set…ProductDetails method. That method keeps the result and
 * writes localized prices onto the matching list items, which are changed in place. The
 * get…ProductDetails lookups read the stored results later, so they return null until the matching
 * setter has run.
 */
package com.eldetor.sv.newimage.models.antom.shop

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class GoodsList(
    @SerializedName("balanceNum") val balanceNum: Int = 0,
    @SerializedName("bonusBalance") val bonusBalance: Int = 0,
    @SerializedName("maxPaymentDiscount") val maxPaymentDiscount: Int = 0,
    @SerializedName("oneTimeList") val oneTimeList: List<OneTime>? = emptyList(),
    @SerializedName("passInfos") val passInfos: List<PassInfo>? = emptyList(),
    @SerializedName("payBalance") val payBalance: Int = 0,
    @SerializedName("shopDesc") val shopDesc: String = "",
    @SerializedName("specialList") val specialList: List<OneTime>? = emptyList(),
    @SerializedName("vipInfos") val vipInfos: List<VipInfo> = emptyList()
) {

    // 全部金币订单
    fun getAllTimeList(): List<OneTime> {
        // Special offers come before regular one-time packs, so the combined order is every
        // special item, then every one-time item; a null list counts as empty.
        return mutableListOf<OneTime>().apply {
            addAll(specialList ?: emptyList())
            addAll(oneTimeList ?: emptyList())
        }
    }

    /**
     * These are declared outside the constructor, so equals, hashCode and copy ignore them.
     * Transient, so toJson leaves the billing objects out and fromJson can read the list back.
     */
    @Transient var productCoinDetailsResult: ProductDetailsResult? = null
    @Transient var productVipDetailsResult: ProductDetailsResult? = null
    @Transient var productPassDetailsResult: ProductDetailsResult? = null

    // 获取前6金币
    val timeList: List<OneTime> get() {
        val valueList = getAllTimeList()
        // The list is rebuilt on each read. With 4 special and 5 one-time items, the first 6 are
        // all 4 specials followed by the first 2 one-time packs.
        return if (valueList.size >= 6) {
            valueList.subList(0, 6)
        } else {
            valueList
        }
    }
    fun getCoinGoodKeys(): MutableList<String> {
        val pids = mutableListOf<String>()
        specialList?.forEach {
            // Every coin item must carry a goodsKey, since a null key throws here.
            pids.add(it.goodsKey!!)
        }
        oneTimeList?.forEach {
            pids.add(it.goodsKey!!)
        }
        return pids
    }

    fun getVipGoodKeys(): MutableList<String> {
        val pids = mutableListOf<String>()
        vipInfos.forEach {
            pids.add(it.goodsKey)
        }
        return pids
    }

    fun getPassGoodKeys(): MutableList<String> {
        val pids = mutableListOf<String>()
        passInfos?.forEach {
            pids.add(it.goodsKey)
        }
        return pids
    }

    /**
     * Each item takes the price of the first product whose productId equals its goodsKey. Items
     * with no matching product keep their current realPrice.
     */
    fun setCoinProductDetails(detailsResult: ProductDetailsResult) {
        productCoinDetailsResult = detailsResult
        specialList?.forEach { item->
            for (price in detailsResult.productDetailsList ?: emptyList()) {
                if (item.goodsKey == price.productId) {
                    // This is null for a product without a one-time purchase offer, such as a
                    // subscription id.
                    item.realPrice = price.oneTimePurchaseOfferDetails?.formattedPrice
                    break
                }
            }
        }

        oneTimeList?.forEach { item->
            for (price in detailsResult.productDetailsList ?: emptyList()) {
                if (item.goodsKey == price.productId) {
                    item.realPrice = price.oneTimePurchaseOfferDetails?.formattedPrice
                    break
                }
            }
        }
    }

    /**
     * A null goodsKey finds nothing, and the result is null until setCoinProductDetails has stored
     * a result.
     */
    fun getCoinProductDetailsResult(goodsKey: String?): ProductDetails? {
        productCoinDetailsResult?.productDetailsList?.forEach {
            if (it.productId == goodsKey) {
                return@getCoinProductDetailsResult it
            }
        }
        return null
    }

    fun setVipProductDetails(detailsResult: ProductDetailsResult) {
        productVipDetailsResult = detailsResult
        vipInfos.forEach { item->
            for (price in detailsResult.productDetailsList ?: emptyList()) {
                if (item.goodsKey == price.productId) {
                    // Only the first subscription offer of the product is read, and its phases are
                    // taken in billing order.
                    val pricingPhases = price.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
                    if (pricingPhases.isNullOrEmpty()) {
                        // A match with no phases does not end the search, so a later product with
                        // the same id can still supply the price.
                        continue
                    }
                    // With two phases, such as an introductory price followed by the regular
                    // price, phase 0 becomes realPrice and phase 1 becomes beforePrice. With a
                    // single phase, beforePrice keeps its current value.
                    if (pricingPhases.size > 1) {
                        item.beforePrice = pricingPhases[1].formattedPrice
                    }
                    item.realPrice = pricingPhases[0].formattedPrice
                    item.priceRealDouble
                    item.moneyCode
                    item.remainTimeState
                    break
                }
            }
        }
    }


    fun getVipProductDetailsResult(goodsKey: String?): ProductDetails? {
        productVipDetailsResult?.productDetailsList?.forEach {
            if (it.productId == goodsKey) {
                return@getVipProductDetailsResult it
            }
        }
        return null
    }

    /**
     * Passes are priced the same way as VIP items: the first offer's first phase gives realPrice,
     * and a second phase, when present, gives beforePrice.
     */
    fun setPassProductDetails(detailsResult: ProductDetailsResult) {
        productPassDetailsResult = detailsResult
        passInfos?.forEach { item->
            for (price in detailsResult.productDetailsList ?: emptyList()) {
                if (item.goodsKey == price.productId) {
                    val pricingPhases = price.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
                    if (pricingPhases.isNullOrEmpty()) {
                        continue
                    }
                    if (pricingPhases.size > 1) {
                        item.beforePrice = pricingPhases[1].formattedPrice
                    }
                    item.realPrice = pricingPhases[0].formattedPrice
                    item.priceRealDouble
                    item.moneyCode
                    break
                }
            }
        }
    }


    fun getPassProductDetailsResult(goodsKey: String?): ProductDetails? {
        productPassDetailsResult?.productDetailsList?.forEach {
            if (it.productId == goodsKey) {
                return@getPassProductDetailsResult it
            }
        }
        return null
    }

    fun getCoinProductDetails(item: OneTime): ProductDetails? {
        productCoinDetailsResult?.productDetailsList?.forEach {
            if (it.productId == item.goodsKey) {
                return@getCoinProductDetails it
            }
        }
        return null
    }

    /**
     * This uses the same first-match rule as getCoinProductDetails, and returns null while no VIP
     * result is stored.
     */
    fun getVipProductDetails(item: VipInfo): ProductDetails? {
        return productVipDetailsResult?.productDetailsList?.find { it.productId == item.goodsKey }
    }

    fun getPassProductDetails(item: PassInfo): ProductDetails? {
        return productPassDetailsResult?.productDetailsList?.find { it.productId == item.goodsKey }
    }

    fun setRealPrice(item: OneTime, price: String) {
    }

    fun getMoneyCode(): String {
        // The first VIP item's moneyCode is tried first. If there is none, the first coin pack's
        // displayPrice is used, and "$" is the last resort.
        return vipInfos.firstOrNull()?.moneyCode ?: timeList.firstOrNull()?.displayPrice ?: "$"
    }

    fun toJson(): String {
        return Gson().toJson(this)
    }

    companion object {
        /**
         * Every constructor parameter has a default, so fields missing from the JSON keep those
         * defaults. The transient billing results come back null, and the set…ProductDetails
         * methods must run again.
         */
        fun fromJson(json: String): GoodsList {
            return Gson().fromJson(json, GoodsList::class.java)
        }
    }
}
