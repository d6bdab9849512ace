/*
 * Holds a recharge shop payload decoded from JSON with Gson: two optional item lists keyed by
 * goodsKey, balances and a description. goodKeys gathers the keys of both lists. setProductDetails
 * takes a ProductDetailsResult, stores it, and writes each matched item's formatted one-time price
 * into realPrice. Lookups by item or key search that stored result, so they return null until it
 * is set.
 */
package com.eldetor.sv.newimage.models.shop.rechargeModel

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class ToRechargeModel(
    @SerializedName("specialList") val specialList: List<TimeListItem>? = null,
    @SerializedName("oneTimeList") val oneTimeList: List<TimeListItem>? = null,
    @SerializedName("payBalance") val payBalance: Number? = null,
    @SerializedName("bonusBalance") val bonusBalance: Number? = null,
    @SerializedName("shopDesc") val shopDesc: String? = null
) {

    var productDetailsResult: ProductDetailsResult? = null

    val goodKeys: List<String>
        get() {
            val keys = mutableListOf<String>()

            specialList.orEmpty().forEach {
                // The `!!` throws if any item lacks a goodsKey. Special keys come first, so
                // specials [A, B] plus one-time [C] give [A, B, C].
                keys.add(it.goodsKey!!)
            }
            oneTimeList.orEmpty().forEach {
                keys.add(it.goodsKey!!)
            }
            return keys
        }

    fun getProductDetails(
        item: TimeListItem
    ): ProductDetails? {
        productDetailsResult?.productDetailsList.orEmpty().forEach {
            // Returns the first product whose productId equals the item's key, or null when there
            // is none.
            if (it.productId == item.goodsKey) {
                return it
            }
        }
        return null
    }

    /**
     * This is the same search as getProductDetails, but it takes the key directly and so accepts a
     * null key.
     */
    fun getProductDetailsResult(
        goodsKey: String?
    ): ProductDetails? {
        productDetailsResult?.productDetailsList.orEmpty().forEach {
            if (it.productId == goodsKey) {
                return it
            }
        }
        return null
    }

    fun setProductDetails(details: ProductDetailsResult) {
        this.productDetailsResult = details

        // Only the first matching product sets the price of an item
        specialList.orEmpty().forEach { item ->
            for (productDetails in details.productDetailsList.orEmpty()) {
                if (item.goodsKey == productDetails.productId) {
                    // The price is null when the matched product has no one-time offer. Items with
                    // no match keep their previous realPrice.
                    item.realPrice = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                    break
                }
            }
        }

        oneTimeList.orEmpty().forEach { item ->
            for (productDetails in details.productDetailsList.orEmpty()) {
                if (item.goodsKey == productDetails.productId) {
                    item.realPrice = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                    break
                }
            }
        }
    }

    val allTimeList: List<TimeListItem>
        get() {
            // A new list is built on every read, specials first. A null list adds nothing.
            val listInList: MutableList<TimeListItem> = mutableListOf()

            specialList?.let { items ->
                listInList.addAll(items)
            }

            oneTimeList?.let { items ->
                listInList.addAll(items)
            }

            return listInList
        }

    val timeList: List<TimeListItem>
        get() {
            val allTimeList: List<TimeListItem> = this.allTimeList

            // The list is capped at six items. Eight items yield the first six, and four yield all
            // four.
            if (allTimeList.size >= 6) {
                return allTimeList.subList(0, 6)
            }
            return allTimeList
        }

    fun setRealPrice(item: TimeListItem, price: String) {
    }

    // 将对象转换为JSON字符串
    fun toJson(): String = Gson().toJson(this)

    companion object {
        // 从JSON字符串解析对象
        fun fromJson(json: String): ToRechargeModel = Gson().fromJson(json, ToRechargeModel::class.java)
    }
}
