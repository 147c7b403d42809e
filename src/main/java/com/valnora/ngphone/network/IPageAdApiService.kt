package com.valnora.ngphone.network

import com.valnora.ngphone.model.IPageAdData

import retrofit2.http.GET

interface IPageAdApiService {
    /**
     * Relative path, resolved against the Retrofit base URL the caller supplies.
     */
    @GET("jiekou/endpage/ad1.html")
    suspend fun fetchIPageAds(): IPageAdData
}
