/*
 * Holds one page of a paged recharge query, with its RechargeInfo records, as Gson maps it.
 */
package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName

/**
 * Every value is kept as received, and pages is never computed from total and size.
 */
data class RechargeQueryInfo(
    @SerializedName("current")
    val current: Int = 0, // 当前页号
    @SerializedName("pages")
    val pages: Int = 0, // 总页数
    @SerializedName("records")
    val records: List<RechargeInfo> = listOf(),
    @SerializedName("size")
    val size: Int = 0, // 每页显示条数
    @SerializedName("total")
    val total: Int = 0 // 总记录
)
