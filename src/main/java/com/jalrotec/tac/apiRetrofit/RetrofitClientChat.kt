/*
 * Builds a new Retrofit implementation of APIInterface on every call, backed by an OkHttp client
 * with 15-second timeouts that runs the given connectivity interceptor before logging, with Gson
 * converting bodies.
 */
package com.jalrotec.tac.apiRetrofit

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClientChat {

    fun webservice(networkConnectionInterceptor: NetworkConnectionInterceptor): APIInterface {
        // Level NONE makes this interceptor log nothing while it stays in the chain.
        val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

        val okHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)

        // Interceptors run in insertion order, so the connectivity check sees each request first.
        okHttpBuilder.addInterceptor(networkConnectionInterceptor)
        okHttpBuilder.addInterceptor(loggingInterceptor)

        val retrofit = Retrofit.Builder()
            .baseUrl("https://203.0.113.10:8088/")
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(okHttpBuilder.build())
            .build()
        return retrofit.create(APIInterface::class.java)
    }


}
