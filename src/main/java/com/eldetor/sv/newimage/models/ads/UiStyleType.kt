/*
 * Maps style names to constants. fromValue matches case-sensitively, so null, "style_one" or any
 * other text gives UNKNOWN. UiStyleTypeAdapter handles the JSON conversion.
 */
package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(UiStyleTypeAdapter::class)
enum class UiStyleType {
    @SerializedName("STYLE_ONE") STYLE_ONE,
    @SerializedName("STYLE_TWO") STYLE_TWO,
    UNKNOWN;

    companion object {
        fun fromValue(value: String?): UiStyleType = when (value) {
            "STYLE_ONE" -> STYLE_ONE
            "STYLE_TWO" -> STYLE_TWO
            else -> UNKNOWN
        }
    }
}
