package com.valnora.ngphone.database

import android.content.Context

/**
 * Copies a bundled SQLite file from res/raw into the app's databases folder, unless a database of
 * that name is already there.
 */
fun copyDatabaseFromRaw(context: Context, dbName: String, rawResId: Int) {
    val dbFile = context.getDatabasePath(dbName)
    // An existing file is never overwritten, so a newer bundled copy does not replace an older
    // one.
    if (dbFile.exists()) {
        return
    }
    // The databases folder may not exist yet on first run.
    dbFile.parentFile?.mkdirs()
    context.resources.openRawResource(rawResId).use { input ->
        dbFile.outputStream().use { output -> input.copyTo(output) }
    }
}
