/*
 * Declares the Retrofit GET call that fetches IPageAdData from the AppConfig.iPageADUrl path.
 */
package com.valnora.ngphone.network

import com.valnora.ngphone.AppConfig
import com.valnora.ngphone.model.IPageAdData

import retrofit2.http.GET

interface IPageAdApiService {
    @GET(AppConfig.iPageADUrl)
    suspend fun fetchIPageAds(): IPageAdData
}
