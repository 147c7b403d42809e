package com.valnora.ngphone.database

/**
 * One row of the collect table. The detail screen builds it from a Picture; the favourites list
 * reads the same row under its own names: uuid is the picture id, artworkUrl the full-size url,
 * siteLink the photographer link, and both dates are the time the favourite was saved.
 */
data class Collect(
    val imageId: String,
    val title: String,
    val content: String,
    val url: String,
    val author: String,
    val thumb: String,
    val siteLink: String = "",
    val collectDate: Long = System.currentTimeMillis()
) {
    /**
     * These are aliases with no stored copy, so they always equal the fields they read.
     */
    val uuid: String get() = imageId
    val artworkUrl: String get() = url
    val listedDate: Long get() = collectDate
}
