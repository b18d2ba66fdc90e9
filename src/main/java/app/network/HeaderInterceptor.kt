/*
 * Adds JSON, language and app-version headers to each request, plus Device-Id and Access-Token
 * when prefs hold them.
 */
package app.network

import com.selsaren.alvanex.App
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

object HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .addHeader("Accept-Language", Locale.getDefault().language)
            .apply {
                // Prefs are read per request, so a changed token applies from the next call; a
                // null value omits that header.
                App.prefs().deviceId?.let { addHeader("Device-Id", it) }
                App.prefs().accessToken?.let { addHeader("Access-Token", it) }
                addHeader("App_ver", "v1.0.6(16)")
            }.build()
        return chain.proceed(request)
    }
}
