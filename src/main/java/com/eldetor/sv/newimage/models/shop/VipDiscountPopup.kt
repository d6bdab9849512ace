/*
 * Models the VIP discount popup data read through Gson and exposes its remaining time as Compose
 * state. Assigning Play Billing product details copies the matching product's formatted price onto
 * the nested VIP info.
 */
package com.eldetor.sv.newimage.models.shop

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import com.android.billingclient.api.ProductDetailsResult
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.google.gson.annotations.SerializedName

data class VipDiscountPopup(
    @SerializedName("appVipInfoVO")
    val appVipInfoVO: VipInfo? = VipInfo(),
    @SerializedName("popup")
    val popup: Boolean = false,
    @SerializedName("remainTime")
    val remainTime: Long = -1
){
    /// remainTime 转compose
    private val remainTimeMState = mutableLongStateOf(remainTime)

    /**
     * Returns the same state object on every call; if it still holds -1, it is reloaded from
     * remainTime first.
     */
    val remainTimeState: MutableLongState get() {
        if (remainTimeMState.longValue == -1L) {
            remainTimeMState.longValue = remainTime
        }
        return remainTimeMState
    }

    companion object {
        val PAGE_VIDEO_LIST = 1 // 视频列表
        val PAGE_TOP_UP = 2 // 充值页
        val PAGE_VIP = 3 // VIP页面
    }

    var productDetails: ProductDetailsResult? = null
        set(result) {
        field = result

        // A null result or list skips the loop and leaves realPrice unchanged. Only the first
        // product whose productId equals goodsKey is used.
        for (product in (result?.productDetailsList?:emptyList())){
            if (appVipInfoVO?.goodsKey != product.productId) {
                continue
            }
            // Takes the first pricing phase of the first offer. This is null when the product has
            // no subscription offers.
            appVipInfoVO?.realPrice = product.subscriptionOfferDetails?.firstOrNull()?.pricingPhases
                ?.pricingPhaseList?.firstOrNull()?.formattedPrice
            appVipInfoVO?.priceRealDouble
            appVipInfoVO?.moneyCode
            appVipInfoVO?.remainTimeState
            break
        }
    }
}
