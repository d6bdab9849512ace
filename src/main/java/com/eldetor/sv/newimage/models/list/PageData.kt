package com.eldetor.sv.newimage.models.list

import com.google.gson.annotations.SerializedName as c_2

// 通用分页数据模型
data class PageData<T>(
    @c_2("records")
    val records: List<T>,
    @c_2("total")
    val total: Int,
    @c_2("size")
    val size: Int,
    @c_2("current")
    val current: Int,
    @c_2("pages")
    val pages: Int
)
