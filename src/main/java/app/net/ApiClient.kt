/*
 * Builds one Retrofit ApiService lazily on first use and keeps the request state that calls send
 * as headers. init and updateConfig fill fields like token, locale and deepLink from
 * PreferenceStore or from callers. addHeaders reads these fields afresh for each request, so a
 * change reaches the next call without rebuilding the client. Requests pass through retryRequest,
 * body logging, header stamping and a network interceptor that feeds ResponseLog, in that order.
 * baseUrl and the logging level are fixed once the client exists.
 */
package app.net

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import app.theme.PrefKeys
import app.util.AppNavigator
import app.util.PreferenceStore
import app.util.TimeFormatter
import com.eldetor.sv.newimage.MyApplication
import com.eldetor.sv.newimage.models.language.Language
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.time.Instant
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private const val BASE_URL = "https://www.drama-service.example/service/"

    /** Where requests go; set it before the first request (the client is built once). */
    @Volatile
    var baseUrl = BASE_URL

    private val apiLazy = lazy { createApiService() }

    /**
     * Without this JvmName, the property getter and getApiService() below would both compile to a
     * JVM method named getApiService() and clash; Java callers reach the getter as apiService().
     */
    @get:JvmName("apiService")
    val apiService: ApiService
        get() = apiLazy.value

    // Other names callers use for apiService and locale.
    fun getApiService(): ApiService = apiService
    val api: ApiService get() = apiService
    val language: String get() = locale

    private fun createApiService(): ApiService {
        val logging = HttpLoggingInterceptor().apply {
            // Bodies carry credentials and tokens, so only a debuggable build logs them; other
            // builds log the request and response lines alone.
            val debuggable = (MyApplication.instance?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0
            // A null MyApplication.instance gives flags 0, hence BASIC.
            level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC
        }

        // Initialize deviceId
        deviceId = PreferenceStore.read(PrefKeys.deviceIdKey)


        // Application interceptors run in the order added. Retry wraps the rest, so
        // headerInterceptor stamps every repeated attempt again. The HttpLoggingInterceptor sits
        // before headerInterceptor, so it logs requests without those headers.
        // ResponseLogInterceptor runs innermost, once per network round trip. Each timeout applies
        // per attempt.
        val client = OkHttpClient.Builder()
            .addInterceptor(ApiClient.retryInterceptor())
            .addInterceptor(logging)
            .addInterceptor(ApiClient.headerInterceptor())
            .addInterceptor(ApiClient.loggingInterceptor())
            .addNetworkInterceptor(ResponseLogInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        // Retrofit reads baseUrl only here and requires it to end with '/'; the ApiService paths
        // resolve against it.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * addHeaders reads most fields below on every request. A null one leaves its header off,
     * except deviceModel, which falls back to Build.MODEL.
     */
    var token: String? = null
    var locale: String = "en_US"
    var deepLink: String? = null
    var deepUserAgent: String? = null
    var appVersion: String? = null
    var deviceInfo: String? = null
    var sessionId: String? = null
    var privacyMode: Int = 1  // 0: enabled, 1: disabled
    var deviceModel: String? = null
    var countryCode: String? = null
    var networkType: String? = null
    var deviceId: String? = null

    private fun addHeaders(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .apply {
                token?.let { header("token", it) }
                header("lang", locale)
                deepLink?.let {
                    try {
                        // URL encoding turns the link into ASCII that OkHttp accepts as a header
                        // value, e.g. 'a b&c' becomes 'a+b%26c'; if encoding throws, the raw link
                        // is sent.
                        header("deepLink", URLEncoder.encode(it, "UTF-8"))
                    } catch (e: Exception) {
                        header("deepLink", it)
                    }
                }
                deepUserAgent?.let { header("deepUserAgent", it) }
                appVersion?.let { header("appVersion", it) }
                header("deviceSys", "1")
                deviceId?.let { header("deviceId", it) }
                sessionId?.let { header("sessionId", it) }
                header("model", deviceModel ?: Build.MODEL)
                header("timezone", TimeFormatter.timeZoneId())
                header("localTime", TimeFormatter.formatLocalTime(Instant.now()))
                countryCode?.let { header("countryCode", it) }
                networkType?.let { header("networkType", it) }
                // Stamped per attempt, because retry runs outside this interceptor, so a retried
                // request carries a later value.
                header("eventTimestamp", System.currentTimeMillis().toString())
            }
            .build()
        return chain.proceed(request)
    }

    private fun logRequest(chain: Interceptor.Chain): Response {
        val request = chain.request()
        request.toString()
        val response = chain.proceed(request)
        response.toString()
        return response
    }

    private const val MAX_RETRIES = 2

    /**
     * Runs the rest of the chain up to MAX_RETRIES + 1 times. A 2xx response returns at once,
     * while a non-2xx response or an IOException (SocketTimeoutException included) leads to
     * another try. With every attempt failing: attempt 0, sleep 1000 ms; attempt 1, sleep 2000 ms;
     * attempt 2, then the loop ends with no pause.
     */
    private fun retryRequest(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var attempt = 0
        var lastException: IOException? = null

        while (attempt <= MAX_RETRIES) {
            try {
                val response = chain.proceed(request)

                if (response.isSuccessful) {
                    return response
                } else {
                    // Closing frees the body and its connection before the next proceed call.
                    response.close()
                }
            } catch (e: SocketTimeoutException) {
                lastException = e
                if (attempt >= MAX_RETRIES) {
                    break
                }
            } catch (e: IOException) {
                lastException = e
                if (attempt >= MAX_RETRIES) {
                    break
                }
            }

            attempt++
            if (attempt <= MAX_RETRIES) {
                val backoffDelay = 1000 * attempt
                try {
                    Thread.sleep(backoffDelay.toLong())
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag that sleep cleared and ends the call as an
                    // IOException, OkHttp's normal failure type.
                    Thread.currentThread().interrupt()
                    throw IOException("Retry interrupted", e)
                }
            }
        }

        // Reached once the attempts are used up. The last recorded IOException is thrown even if
        // later tries only returned non-2xx responses. If no try threw, a new IOException names
        // the URL, so callers never receive the error response itself.
        throw lastException ?: IOException("Unknown error occurred:" + request.url)
    }

    private fun headerInterceptor(): Interceptor = Interceptor { chain -> addHeaders(chain) }

    private fun loggingInterceptor(): Interceptor = Interceptor { chain -> logRequest(chain) }

    private fun retryInterceptor(): Interceptor = Interceptor { chain -> retryRequest(chain) }

    /**
     * Initialize ApiClient with application context
     */
    fun init(context: Context) {
        // Ensure PreferenceStore is initialized first
        if (!PreferenceStore.isInitialized()) {
            PreferenceStore.initialize(context)
        }

        token = PreferenceStore.read(PrefKeys.tokenKey)
        deviceId = PreferenceStore.read(PrefKeys.deviceIdKey)
        deepLink = PreferenceStore.read(PrefKeys.deepLinkKey)
        appVersion = AppNavigator.getVersionName(context)
        
        // Update locale based on the saved language
        val languageStr = PreferenceStore.read(PrefKeys.languageKey)
        // An empty string means nothing was saved; otherwise Gson parses it as Language JSON, and
        // malformed text makes Gson throw out of init.
        val savedLanguage = if (languageStr.isNotEmpty()) {
            PreferenceStore.getGson().fromJson(languageStr, Language::class.java)
        } else {
            null
        }
        
        savedLanguage?.let {
            locale = "${it.language}_${it.country}"
        }
    }

    fun updateNetworkType(networkType: String) {
        this.networkType = networkType
    }

    /**
     * Update API configuration
     */
    fun updateConfig(
        token: String? = null,
        locale: String? = null,
        deepLink: String? = null,
        deepUserAgent: String? = null,
        appVersion: String? = null,
        deviceInfo: String? = null,
        sessionId: String? = null,
        privacyMode: Boolean? = null,
        countryCode: String? = null,
    ) {
        // Unlike the other parameters, a null token reloads the stored token rather than keeping
        // the current one, so updateConfig() with no arguments refreshes token from
        // PreferenceStore.
        if (token == null){
            this.token = PreferenceStore.read(PrefKeys.tokenKey)
        }else{
            this.token = token
        }
        // For these parameters null means unchanged, so this call can never clear any of these
        // fields to null.
        locale?.let { this.locale = it }
        deepLink?.let { this.deepLink = it }
        deepUserAgent?.let { this.deepUserAgent = it }
        appVersion?.let { this.appVersion = it }
        deviceInfo?.let { this.deviceInfo = it }
        sessionId?.let { this.sessionId = it }
        privacyMode?.let { this.privacyMode = if (it) 0 else 1 }
        countryCode?.let { this.countryCode = it }
        if (deviceModel == null) {
            deviceModel = Build.MODEL
        }
    }
}
