package com.valnora.ngphone.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * geography_2.db, copied from res/raw/dili by copyDatabases, which brings the isread table.
 */
class MyDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "geography_2.db", null, 1) {
    /**
     * onCreate makes no tables, so copyDatabases must have put the file in place before the first
     * open.
     */
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * An album already marked stays as it is.
     */
    fun insertIsRead(isRead: IsRead) {
        val values = ContentValues().apply { put("id", isRead.id) }
        // CONFLICT_IGNORE drops the row without an error when its id is already there, so calling
        // this twice for one album is harmless.
        writableDatabase.insertWithOnConflict("isread", null, values, SQLiteDatabase.CONFLICT_IGNORE)
    }
}
