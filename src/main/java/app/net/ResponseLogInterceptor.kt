/*
 * Network interceptor that copies each response body into ResponseLog. Reading consumes the
 * stream, so it returns a rebuilt response with an in-memory body of the same content type.
 */
package app.net

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class ResponseLogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)


        val responseBody = response.body!!
        val contentType = responseBody.contentType()
        // string() loads the whole body at once.
        val responseString = responseBody.string() ?: ""


        ResponseLog.addResponse(responseString)


        val newResponseBody = responseString.toResponseBody(contentType)

        return response.newBuilder()
            .body(newResponseBody)
            .build()
    }
}
