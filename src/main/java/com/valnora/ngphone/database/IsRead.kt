package com.valnora.ngphone.database

/**
 * A row of the isread table: the id of an album that has been opened.
 */
data class IsRead(
    val id: String
)
