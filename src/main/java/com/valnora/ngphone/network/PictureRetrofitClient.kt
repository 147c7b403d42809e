/*
 * Builds a private Retrofit instance that decodes with Gson and exposes only the PictureApiService
 * created from it, so every caller shares that one service object.
 */
package com.valnora.ngphone.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object PictureRetrofitClient {
    private val retrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl("http://api.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    val pictureApiService: PictureApiService =
        retrofit.create(PictureApiService::class.java)
}
