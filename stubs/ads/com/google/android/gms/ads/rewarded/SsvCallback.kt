// Stand-in for the ad network's server-side verification (SSV) callback of Google Mobile Ads:
// a granted reward's custom data is POSTed as the JSON body to the app server's verification
// endpoint, ApiClient.baseUrl + "app/ad/ssv". It waits for the answer (at most 10 s) so the
// server has the reward before the app hears of it.
package com.google.android.gms.ads.rewarded

import android.util.Log
import app.net.ApiClient
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object SsvCallback {
    @JvmStatic
    fun deliver(customData: String) {
        thread(name = "ssv-callback") {
            try {
                val conn = URL(ApiClient.baseUrl + "app/ad/ssv").openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.outputStream.use { it.write(customData.toByteArray(Charsets.UTF_8)) }
                Log.i("SsvCallback", "SSV callback answered ${conn.responseCode}")
                conn.disconnect()
            } catch (e: Exception) {
                Log.w("SsvCallback", "SSV callback failed", e)
            }
        }.join(10_000)
    }
}
