package com.eldetor.sv.newimage.models.st.order

import com.google.gson.annotations.SerializedName as c_2

/**
 * payConfig and scene have no defaults, so every caller must pass them.
 */
data class CreateStOrderDTO(
    @c_2("activityName")
    val activityName: String = "",  // 活动名称
    @c_2("countryCode")
    val countryCode: String = "",  // 国家/地区代码
    @c_2("goodsId")
    val goodsId: Int = 0,  // 商品id
    @c_2("pLinkType")
    val pLinkType: Int? = null,  // 支付链接付款页类型
    @c_2("pType")
    val pType: Int? = 0,  // 渠道类型
    @c_2("payConfig")
    val payConfig: String, // 支付配置
    @c_2("popupId")
    val popupId: Int? = null,  // 弹窗id

    @c_2("popupRuleId")
    val popupRuleId: Int? = null,  // 弹窗规则id
    @c_2("scene")
    val scene: String,  // 场景
    @c_2("hasTp")
    val hasTp: Int = 0,


)
