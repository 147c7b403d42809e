/*
 * Declares the splash-ad GET call, and wrapping the body in Response lets callers check the HTTP
 * status before reading SplashAdData.
 */
package com.valnora.ngphone.network

import com.valnora.ngphone.AppConfig
import com.valnora.ngphone.model.SplashAdData

import retrofit2.Response
import retrofit2.http.GET

interface SplashApiService {
    @GET(AppConfig.splashUrl)
    suspend fun getSplashAdData(): Response<SplashAdData>
}
