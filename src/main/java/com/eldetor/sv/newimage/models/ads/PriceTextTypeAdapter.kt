/*
 * Converts PriceTextType to and from JSON strings for Gson: reading turns a JSON null into UNKNOWN
 * and passes any other text to PriceTextType.fromValue, and writing emits the constant's name, or
 * a JSON null.
 */
package com.eldetor.sv.newimage.models.ads

import com.google.gson.TypeAdapter

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class PriceTextTypeAdapter : TypeAdapter<PriceTextType>() {
    override fun read(reader: JsonReader): PriceTextType {
        // The null token is consumed with nextNull so the reader stays positioned for the next
        // value.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return PriceTextType.UNKNOWN
        }
        return PriceTextType.fromValue(reader.nextString())
    }

    override fun write(out: JsonWriter, value: PriceTextType?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.value(
            when (value) {
                PriceTextType.PRICE_TEXT_ONE -> "PRICE_TEXT_ONE"
                PriceTextType.PRICE_TEXT_TWO -> "PRICE_TEXT_TWO"
                PriceTextType.UNKNOWN -> "UNKNOWN"
            }
        )
    }
}
