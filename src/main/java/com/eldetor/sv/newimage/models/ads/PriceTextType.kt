package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.JsonAdapter as b_2
import com.google.gson.annotations.SerializedName as c_2

 @b_2(PriceTextTypeAdapter::class)
enum class PriceTextType {
    @c_2("PRICE_TEXT_ONE")
    PRICE_TEXT_ONE,

    @c_2("PRICE_TEXT_TWO")
    PRICE_TEXT_TWO,

    /** 未知类型。 */
    UNKNOWN;

    companion object {
        /**
         * Null or any unmatched string yields UNKNOWN, so a new constant needs its own branch
         * here.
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
