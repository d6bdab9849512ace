package com.eldetor.sv.newimage.models.list

import com.google.gson.annotations.SerializedName

// 通用分页数据模型
data class PageData<T>(
    @SerializedName("records")
    val records: List<T>,
    @SerializedName("total")
    val total: Int,
    @SerializedName("size")
    val size: Int,
    @SerializedName("current")
    val current: Int,
    @SerializedName("pages")
    val pages: Int
)
