/*
 * Reads and writes favourites in an SQLite file whose collect table already exists. Because the
 * schema comes from that file, onCreate and onUpgrade do nothing. Each Collect field maps to one
 * collect_* column: insertCollect writes the columns and the private toCollect extension reads
 * them back. Both sides must therefore use the same column names.
 */
package com.valnora.ngphone.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * geography_collect.db, copied from res/raw/dili_collect by copyDatabases, which brings the collect
 * table (the Java screens' columns plus collect_date, the save time in epoch milliseconds).
 */
class MyCollectDatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, "geography_collect.db", null, 1) {
    /**
     * The file has to be in place before the first open. If it is not, SQLite creates an empty
     * database here with no collect table.
     */
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    fun insertCollect(collect: Collect): Long {
        val values = ContentValues().apply {
            put("collect_imageid", collect.imageId)
            put("collect_title", collect.title)
            put("collect_content", collect.content)
            put("collect_url", collect.url)
            put("collect_author", collect.author)
            put("collect_thumb", collect.thumb)
            put("collect_yourshortlink", collect.siteLink)
            put("collect_date", collect.collectDate)
        }
        // collect_id is not set, so the table assigns it. There is no check for an existing row
        // with the same imageId.
        return writableDatabase.insert("collect", null, values)
    }

    /**
     * Newest first.
     */
    fun getAllCollects(): List<Collect> =
        readableDatabase.rawQuery("select * from collect order by collect_id desc", null).use { cursor ->
            val collects = mutableListOf<Collect>()
            // The cursor starts before the first row, so an empty table gives an empty list.
            while (cursor.moveToNext()) {
                collects.add(cursor.toCollect())
            }
            collects
        }

    /**
     * Returns the first row that matches, or null when the picture has not been saved.
     */
    fun getCollectByImageId(imageId: String): Collect? =
        readableDatabase.rawQuery("select * from collect where collect_imageid = ?", arrayOf(imageId)).use { cursor ->
            if (cursor.moveToFirst()) cursor.toCollect() else null
        }

    fun deleteCollectByImageId(imageId: String) {
        // Removes every row with that imageId. If no row matches, nothing changes.
        writableDatabase.delete("collect", "collect_imageid = ?", arrayOf(imageId))
    }

    /**
     * uuid is the picture id, so this removes the same row as deleteCollectByImageId.
     */
    fun deleteCollectByUuid(uuid: String) {
        deleteCollectByImageId(uuid)
    }

    /**
     * Columns are looked up by name, and a missing column throws. A NULL text cell comes back as
     * null, which the non-null String parameters reject with an exception.
     */
    private fun Cursor.toCollect() = Collect(
        imageId = getString(getColumnIndexOrThrow("collect_imageid")),
        title = getString(getColumnIndexOrThrow("collect_title")),
        content = getString(getColumnIndexOrThrow("collect_content")),
        url = getString(getColumnIndexOrThrow("collect_url")),
        author = getString(getColumnIndexOrThrow("collect_author")),
        thumb = getString(getColumnIndexOrThrow("collect_thumb")),
        siteLink = getString(getColumnIndexOrThrow("collect_yourshortlink")),
        collectDate = getLong(getColumnIndexOrThrow("collect_date"))
    )
}
