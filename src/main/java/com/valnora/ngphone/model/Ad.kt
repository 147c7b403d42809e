package com.valnora.ngphone.model

/**
 * One end-page ad: adimg1 is the phone image, adimg2 the tablet one.
 */
data class Ad(
    val id: String,
    val adimg1: String,
    val adimg2: String,
    val adurl: String
)
