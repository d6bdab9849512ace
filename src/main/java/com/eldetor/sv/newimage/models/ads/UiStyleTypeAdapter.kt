/*
 * Gson adapter for UiStyleType. A JSON null reads as UNKNOWN, and strings go through
 * UiStyleType.fromValue. Writing emits the constant's name, so UNKNOWN is written back as
 * "UNKNOWN".
 */
package com.eldetor.sv.newimage.models.ads

import com.google.gson.TypeAdapter

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class UiStyleTypeAdapter : TypeAdapter<UiStyleType>() {
    override fun read(reader: JsonReader): UiStyleType {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return UiStyleType.UNKNOWN
        }
        // nextString also accepts numbers, so 5 reads as "5" and becomes UNKNOWN. An object, array
        // or boolean makes it throw IllegalStateException.
        return UiStyleType.fromValue(reader.nextString())
    }

    override fun write(out: JsonWriter, value: UiStyleType?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.value(
            when (value) {
                UiStyleType.STYLE_ONE -> "STYLE_ONE"
                UiStyleType.STYLE_TWO -> "STYLE_TWO"
                UiStyleType.UNKNOWN -> "UNKNOWN"
            }
        )
    }
}
