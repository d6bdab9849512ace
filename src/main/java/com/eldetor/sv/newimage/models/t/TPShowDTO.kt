package com.eldetor.sv.newimage.models.t

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so this can be constructed with no arguments.
 */
data class TPShowDTO(
    @c_2("channel")
    val channel: Int = 0,
    @c_2("countryIsoCode")
    val countryIsoCode: String = "",
    @c_2("entryPoints")
    val entryPoints: Int = 0,
)
