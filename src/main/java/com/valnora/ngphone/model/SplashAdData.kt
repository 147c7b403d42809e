package com.valnora.ngphone.model

import com.google.gson.annotations.SerializedName

/**
 * The splash ad of jiekou/ad/ad.html. adimg is the phone image, adimg4 the tablet one.
 */
data class SplashAdData(
    // The JSON key starts with a capital letter.
    @SerializedName("TimeOut")
    val timeOut: String,
    val adimg: String,
    val adimg4: String,
    val adurl: String
)
