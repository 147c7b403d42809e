package com.valnora.ngphone.model

/**
 * One album of the home grid, read by Gson from the "album" array of jiekou/main(s)/pN.html and
 * kept in the offline cache.
 */
data class Album(
    val id: String,
    val title: String,
    val imgurl: String
)
