/*
 * Holds one Retrofit instance that decodes JSON with Gson and is built on first access to the
 * object, so callers can create services from it.
 */
package com.valnora.ngphone.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object IPageAdRetrofitClient {
    private const val BASE_URL = "http://api.example/"

    val retrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
}
