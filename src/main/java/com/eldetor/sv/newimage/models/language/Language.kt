/*
 * Immutable language entry; every field defaults to an empty string or false.
 */
package com.eldetor.sv.newimage.models.language

data class Language(
    val name: String = "",
    val language: String = "",
    val country: String = "",
    val isSelect: Boolean = false
)
