/*
 * Holds three non-null ad unit ID strings: hdid, jsid and qdid.
 */
package com.eldetor.sv.newimage.models.ads

data class AdUnitIds(
    val hdid: String,
    val jsid: String,
    val qdid: String
)
