package com.jalrotec.tac.apiRetrofit

import android.content.Context
import android.net.ConnectivityManager
import com.jalrotec.tac.api.network.UrlWrapper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a call at once when the device is offline, and sends every call to the server of the
 * server setting (UrlWrapper), if one is set.
 */
class NetworkConnectionInterceptor(context: Context) : Interceptor {

    /**
     * Only the application context is kept, so the interceptor never holds on to an activity.
     */
    private val applicationContext = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        // The check runs before the call, so an offline device fails with NoInternetException
        // without any network traffic.
        if (!isInternetAvailable()) {
            throw NoInternetException("Make sure you have an active data connection")
        }
        val request = chain.request()
        val url = UrlWrapper.local(request.url().toString())
        return chain.proceed(request.newBuilder().url(url).build())
    }

    @Suppress("DEPRECATION")
    private fun isInternetAvailable(): Boolean {
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
