/*
 * Converts between HistoryPlayModel and JSON text with Gson, creating a new Gson instance on each
 * call.
 */
@file:JvmName("HistoryPlayModelKt")

package com.eldetor.sv.newimage.models.series.response

import com.google.gson.Gson

fun String.toHistoryPlayModel(): HistoryPlayModel? {
    return try {
        val gson = Gson()
        gson.fromJson<HistoryPlayModel?>(
            this,
            HistoryPlayModel::class.java
        )
    } catch (e: Exception) {
        // Any parse failure, such as malformed JSON, yields null instead of throwing.
        null
    }
}

fun HistoryPlayModel.toJsonString(): String {
    return Gson().toJson(this)
}
