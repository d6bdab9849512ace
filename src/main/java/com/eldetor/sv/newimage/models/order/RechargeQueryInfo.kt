package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName as c_2

/**
 * One page of records; defaults give an empty list and zero counts.
 */
data class RechargeQueryInfo(
    @c_2("current")
    val current: Int = 0, // 当前页号
    @c_2("pages")
    val pages: Int = 0, // 总页数
    @c_2("records")
    val records: List<RechargeInfo> = listOf(),
    @c_2("size")
    val size: Int = 0, // 每页显示条数
    @c_2("total")
    val total: Int = 0 // 总记录
)
