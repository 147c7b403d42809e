/*
 * Provides SplashApiService through a lazy property, so Retrofit is built the first time
 * splashApiService is read and that one instance is reused afterwards.
 */
package com.valnora.ngphone.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object SplashRetrofitClient {
    private const val BASE_URL = "http://api.example/"

    val splashApiService: SplashApiService by lazy {
        Retrofit
            .Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SplashApiService::class.java)
    }
}
