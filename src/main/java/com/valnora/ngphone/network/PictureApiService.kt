package com.valnora.ngphone.network

import com.valnora.ngphone.model.PictureResponse

import retrofit2.http.GET
import retrofit2.http.Path

interface PictureApiService {
    /**
     * Both values are spliced into one segment. For example, picture "p" and albumId "7" give
     * "pa7.html". picture is passed unencoded, so its slashes stay path separators.
     */
    @GET("{picture}a{albumId}.html")
    suspend fun getPictures(
        @Path(value = "picture", encoded = true) picture: String,
        @Path("albumId") albumId: String
    ): PictureResponse
}
