/*
 * Builds Retrofit service proxies from one OkHttpClient.Builder that init configures once with
 * basic logging, 90-second connect and read timeouts, and an interceptor that sets the
 * Content-Type and Accept headers. createService builds a new client and Retrofit instance from
 * that builder for the given base URL and parses JSON with Gson. The header value is read from
 * contentType when each request is sent, not when the client is built.
 */
package com.free.sharecoin.data.remote

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceGenerator @Inject constructor(){

    private val TIMEOUT_CONNECT: Long = 90

    private val TIMEOUT_READ: Long = 90
    private val CONTENT_TYPE = "Content-Type"

    private val API_KEY = "apikey"
    /**
     * Read by headerInterceptor on every request, so changing it alters both headers for all later
     * requests from any client built here.
     */
    var contentType = "application/json"

    private val okHttpBuilder: OkHttpClient.Builder
    private val interceptor: HttpLoggingInterceptor
    /**
     * Rebuilds the request with the same method and body; header replaces any existing
     * Content-Type and Accept values rather than adding duplicates.
     */
    private val headerInterceptor: (Interceptor.Chain) -> Response = { chain ->
        val request = chain.request()
        chain.proceed(
            request.newBuilder()
                .header(CONTENT_TYPE, contentType)
                .header("Accept", contentType)
                .method(request.method, request.body)
                .build()
        )
    }

    init {
        this.okHttpBuilder = OkHttpClient.Builder()
        this.interceptor = HttpLoggingInterceptor()
        // Request bodies carry passwords, so only request lines and status codes are logged
        this.interceptor.level = HttpLoggingInterceptor.Level.BASIC
        this.okHttpBuilder.addInterceptor(interceptor)
        this.okHttpBuilder.readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
        this.okHttpBuilder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
        // Added after the logging interceptor, and application interceptors run in the order
        // added, so the logger sees each request before these headers are set.
        this.okHttpBuilder.addInterceptor(Interceptor { chain ->
            headerInterceptor(chain)
        })
    }


    /**
     * Retrofit rejects a base URL that does not end in a slash; every URL RemoteRepositoryImpl
     * passes ends in one.
     */
    fun <T> createService(serviceClass: Class<T>, url: String): T {
        val builder = Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
        return builder.build().create(serviceClass)
    }
}
