/*
 * Wraps the album page JSON; its album array becomes this list.
 */
package com.valnora.ngphone.model

data class AlbumResponse(
    val album: List<Album>
)
