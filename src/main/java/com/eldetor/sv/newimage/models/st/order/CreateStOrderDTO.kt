/*
 * Request body for creating an order, turned into JSON by Gson under the SerializedName keys;
 * payConfig and scene have no default, so every caller must supply them.
 */
package com.eldetor.sv.newimage.models.st.order

import com.google.gson.annotations.SerializedName

data class CreateStOrderDTO(
    @SerializedName("activityName")
    val activityName: String = "",  // 活动名称
    @SerializedName("countryCode")
    val countryCode: String = "",  // 国家/地区代码
    @SerializedName("goodsId")
    val goodsId: Int = 0,  // 商品id
    @SerializedName("pLinkType")
    val pLinkType: Int? = null,  // 支付链接付款页类型
    @SerializedName("pType")
    val pType: Int? = 0,  // 渠道类型
    @SerializedName("payConfig")
    val payConfig: String, // 支付配置
    @SerializedName("popupId")
    val popupId: Int? = null,  // 弹窗id

    @SerializedName("popupRuleId")
    val popupRuleId: Int? = null,  // 弹窗规则id
    @SerializedName("scene")
    val scene: String,  // 场景
    @SerializedName("hasTp")
    val hasTp: Int = 0,


)
