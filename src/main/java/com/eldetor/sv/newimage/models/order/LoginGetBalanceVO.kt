/*
 * Gson-mapped login balance result; both fields are nullable and default to null.
 */
package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName

data class LoginGetBalanceVO (
    @SerializedName("bonusNum" ) val bonusNum : Int?     = null,
    @SerializedName("isPopUp"  ) val isPopUp  : Boolean? = null
)
