/*
 * Envelope that Gson fills from each reply; only code 200 counts as success, and data may be null.
 */
package app.net

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: T?
) {
    fun isSuccess(): Boolean {
        return code == 200
    }

}
