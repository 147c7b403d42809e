package com.valnora.ngphone.model

/**
 * One picture of an album, with the JSON keys of jiekou/album(s)/a{id}.html: url is the full-size
 * image, thumb the smaller one.
 */
data class Picture(
    val id: String,
    val title: String,
    val url: String,
    val thumb: String,
    val content: String,
    val author: String
)
