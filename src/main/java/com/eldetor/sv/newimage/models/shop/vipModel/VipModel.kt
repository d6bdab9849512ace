/*
 * Joins membership shop data parsed with Gson to Google Play Billing product details. getGoodKeys
 * supplies the product IDs to query. setProductDetails keeps the result and copies subscription
 * prices into matching VipInfo entries. The lookups then find a ProductDetails by goodsKey, and
 * return null until setProductDetails runs.
 */
package com.eldetor.sv.newimage.models.shop.vipModel

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.annotations.SerializedName

data class VipModel(
    @SerializedName("payBalance")
    val payBalance: Number? = null,  // 支付金额
    @SerializedName("bonusBalance")
    val bonusBalance: Number? = null,  // 赠送金额
    @SerializedName("balanceNum")
    val balanceNum: Number? = null,  // 金币数量
    @SerializedName("vipInfos")
    val vipInfos: List<VipInfo>? = null  // 会员商品列表
) {
     var productDetailsResult: ProductDetailsResult? = null
    fun getGoodKeys(): List<String> {
        // A null goodsKey becomes an empty string, so there is one key per VipInfo; null vipInfos
        // gives an empty list.
        return vipInfos?.map { it.goodsKey?:"" } ?: emptyList()
    }

    /**
     * Linear scan returning the first product whose productId equals the item's goodsKey.
     */
    fun getProductDetails(item: VipInfo): ProductDetails? {
        val list = productDetailsResult?.productDetailsList ?: emptyList()
        for (details in list) {
            if (details.productId == item.goodsKey) {
                return details
            }
        }
        return null
    }

    fun setProductDetails(details: ProductDetailsResult) {
        // Stored before the price loop so lookups still work if copying prices throws.
        productDetailsResult = details
        try {
            val vipInfos = vipInfos?: emptyList()
            for (vipInfo in vipInfos) {
                val list = details.productDetailsList?: emptyList()
                for (productDetails in list) {
                    if (vipInfo.goodsKey == productDetails.productId) {

                        // Only the first subscription offer is read; products without one get no
                        // prices.
                        val pricingPhases = productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases
                        val phaseList = pricingPhases?.pricingPhaseList
                        if (!phaseList.isNullOrEmpty()) {
                            // With phases [intro 0.99, regular 9.99], realPrice is 0.99 and
                            // beforePrice 9.99; a single phase sets only realPrice.
                            if (phaseList.size>1){
                                vipInfo.beforePrice = phaseList[1].formattedPrice //恢复正式价
                            }
                            vipInfo.realPrice = phaseList[0].formattedPrice //当前价格
                            // 依次读取价格相关属性
                            vipInfo.priceDouble
                            vipInfo.moneyCode
                            vipInfo.remainTimeState
                            // Stops at the first product with phases; a match with no phases lets
                            // the scan go on.
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is recorded, not rethrown, so entries handled before it keep their
            // prices.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    //需要手动实现JSON序列化
    fun toJson(): String {
        // 这里需要实现自定义的JSON序列化逻辑，或者使用其他库
        throw UnsupportedOperationException("请实现 JSON 序列化逻辑")
    }
    companion object {
        fun fromJson(json: String): VipModel {
            // 这里需要实现自定义的JSON反序列化逻辑
            throw UnsupportedOperationException("请实现 JSON 解析逻辑")
        }
    }
    fun getProductDetailsResult(goodsKey:String?): ProductDetails? {
        val list = productDetailsResult?.productDetailsList?: emptyList()
        for (details in list) {
            if (details.productId == goodsKey) {
                return details
            }
        }
        return null
    }
}
