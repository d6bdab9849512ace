/*
 * Gson-mapped show payload with channel, country ISO code and entry point, each defaulting to zero
 * or empty.
 */
package com.eldetor.sv.newimage.models.t

import com.google.gson.annotations.SerializedName

data class TPShowDTO(
    @SerializedName("channel")
    val channel: Int = 0,
    @SerializedName("countryIsoCode")
    val countryIsoCode: String = "",
    @SerializedName("entryPoints")
    val entryPoints: Int = 0,
)
