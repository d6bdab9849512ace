/*
 * Holds one page of placement records with its paging counters, filled by Gson from the JSON keys
 * records, total, size, current and pages.
 */
package com.eldetor.sv.newimage.models.share

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so callers must null-check each one, because Gson leaves a property
 * null when its key is absent.
 */
data class AppPlacementModel(
    @SerializedName("records")
    val placementRecords: List<PlacementRecords>?,
    @SerializedName("total")
    val total: Int?,
    @SerializedName("size")
    val size: Int?,
    @SerializedName("current")
    val current: Int?,
    @SerializedName("pages")
    val pages: Int?,
):Serializable
