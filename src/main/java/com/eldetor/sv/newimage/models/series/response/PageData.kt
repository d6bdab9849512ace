/*
 * Models one page of series records read from JSON, with each key mapped to its field through
 * Gson's SerializedName.
 */
package com.eldetor.sv.newimage.models.series.response

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers must handle keys absent from the response.
 */
data class PageData(
    @SerializedName("records")
    val records: List<Record>? = null,
    @SerializedName("total")
    val total: Int? = null,
    @SerializedName("size")
    val size: Int? = null,
    @SerializedName("current")
    val current: Int? = null,
    @SerializedName("pages")
    val pages: Int? = null
)
