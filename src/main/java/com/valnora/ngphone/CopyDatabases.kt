/*
 * Calls copyDatabaseFromRaw twice in sequence, pairing each database file name with a raw
 * resource; being suspend, it must run inside a coroutine.
 */
package com.valnora.ngphone

import android.content.Context

import com.valnora.ngphone.database.copyDatabaseFromRaw

suspend fun copyDatabases(context: Context) {
    // 复制 geography_2.db
    copyDatabaseFromRaw(
        context,
        "geography_2.db",
        R.raw.dili
    )

    // 复制 geography_collect.db
    copyDatabaseFromRaw(
        context,
        "geography_collect.db",
        R.raw.dili_collect // 使用 dili_collect.db 作为原始资源
    )
}
