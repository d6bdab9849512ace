/*
 * Carries popup query fields, which Gson reads and writes under their @SerializedName names; each
 * is nullable and defaults to null. Two computed properties turn the numeric triggerTiming and
 * position codes into names. They have no backing fields, so Gson does not write them.
 */
package com.eldetor.sv.newimage.models.popup.request

import com.google.gson.annotations.SerializedName

data class PopupQueryDTO(
    @SerializedName("position")
    val position: Int? = null,
    @SerializedName("triggerTiming")
    val triggerTiming: Int? = null,
    @SerializedName("playId")
    val playId: Int? = null,
    @SerializedName("seriesId")
    val seriesId: Int? = null,
    @SerializedName("storeCountryCode")
    val storeCountryCode: String? = null,
    @SerializedName("playSecondTime")
    val playSecondTime: Long? = null,
) {
    /**
     * Maps triggerTiming 1 through 10 to an operation name; for example, 4 gives
     * PLAYING_BEFORE_PAYMENT. Null or any other value yields null.
     */
    val operate: String?
        get() = when (triggerTiming) {
            1 -> "ENTER_APP"
            2 -> "CHANGE_TYPE_TAB"
            3 -> "ENTER_PLAY_PAGE"
            4 -> "PLAYING_BEFORE_PAYMENT"
            5 -> "OPEN_PAYMENT_PANEL"
            6 -> "CLOSE_PAYMENT_PANEL"
            7 -> "CANCEL_ORDER"
            8 -> "EXIT_PLAY_PAGE"
            9 -> "PAGE_LOADED"
            10 -> "RETURN_BUTTON"
            else -> null
        }

    /**
     * Unlike operate, this never returns null: a null or unmapped position, such as 8, falls back
     * to the string unknow.
     */
    val positionName: String
        get() = when (position) {
            1 -> "HOME"
            2 -> "PLAYER"
            3 -> "PERSONAL"
            4 -> "LIST"
            5 -> "VIP"
            6 -> "WALLET"
            7 -> "ACTIVITY"
            else -> "unknow"
        }
}
