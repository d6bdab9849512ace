package com.eldetor.sv.newimage.models.popup.popupsObject

import com.google.gson.annotations.SerializedName as c_2

/**
 * Identifies a popup by the same popupId and popupRuleId as PopupData.
 */
data class ReqCancelPop(
    @c_2("popupId")
    val popupId: Int = 0,
    @c_2("popupRuleId")
    val popupRuleId: Int = 0
)
