/*
 * Builds the ApiService lazily the first time apiService is read. It creates an OkHttp client with
 * a disk response cache, wraps that client in a Retrofit instance that converts with Gson, and
 * turns it into the service. Later reads return the same instance.
 */
package com.valnora.ngphone.network

import java.io.File

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import unnamed.ApiService

object RetrofitClient {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the most the disk cache may hold.
     */
    private const val CACHE_SIZE = 10 * 1024 * 1024L
    // Android points java.io.tmpdir at the app's cache directory; an Application made here has no
    // context to ask.
    private val cacheDirectory = File(System.getProperty("java.io.tmpdir"), "http-cache")

    val apiService: ApiService by lazy {
        val cache = Cache(cacheDirectory, CACHE_SIZE)
        val okHttpClient =
            OkHttpClient
                .Builder()
                .cache(cache)
                .build()

        Retrofit
            .Builder()
            .baseUrl("http://api.example/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
