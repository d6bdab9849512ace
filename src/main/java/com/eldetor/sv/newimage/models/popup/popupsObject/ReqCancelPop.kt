/*
 * Request body carrying a popup ID and rule ID under these JSON keys.
 */
package com.eldetor.sv.newimage.models.popup.popupsObject

import com.google.gson.annotations.SerializedName

data class ReqCancelPop(
    @SerializedName("popupId")
    val popupId: Int = 0,
    @SerializedName("popupRuleId")
    val popupRuleId: Int = 0
)
