/*
 * Body of the picture request: a count kept as text, and the pictures.
 */
package com.valnora.ngphone.model

data class PictureResponse(
    val counttotal: String,
    val picture: List<Picture>
)
