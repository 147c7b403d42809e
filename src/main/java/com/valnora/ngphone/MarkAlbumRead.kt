/*
 * Records an album as read by inserting an IsRead built from the album's id alone.
 */
package com.valnora.ngphone

import com.valnora.ngphone.database.IsRead
import com.valnora.ngphone.database.MyDatabaseHelper
import com.valnora.ngphone.model.Album

suspend fun markAlbumRead(dbHelper: MyDatabaseHelper, album: Album) {
    dbHelper.insertIsRead(IsRead(album.id))
}
