package com.eldetor.sv.newimage.models.order

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are nullable with null defaults; callers must treat null explicitly.
 */
data class LoginGetBalanceVO (
    @c_2("bonusNum" ) val bonusNum : Int?     = null,
    @c_2("isPopUp"  ) val isPopUp  : Boolean? = null
)
