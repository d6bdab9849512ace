/*
 * Holds a series id as a string and an autoUnlock flag; both are required.
 */
package com.eldetor.sv.newimage.models.series.request

data class UnlockCoinsRequest(
    val seriesId: String,
    val autoUnlock: Boolean
)
