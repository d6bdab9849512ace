/*
 * Price-text variants, with UNKNOWN as the fallback for values that are not recognized.
 */
package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(PriceTextTypeAdapter::class)
enum class PriceTextType {
    @SerializedName("PRICE_TEXT_ONE")
    PRICE_TEXT_ONE,

    @SerializedName("PRICE_TEXT_TWO")
    PRICE_TEXT_TWO,

    /** 未知类型。 */
    UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "price_text_one", an empty string or null all
         * map to UNKNOWN instead of throwing.
         */
        fun fromValue(value: String?): PriceTextType {
            return when (value) {
                "PRICE_TEXT_ONE" -> PRICE_TEXT_ONE
                "PRICE_TEXT_TWO" -> PRICE_TEXT_TWO
                else -> UNKNOWN
            }
        }
    }
}
