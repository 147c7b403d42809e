/*
 * Reports the cache size through FileCacheManager and empties both cache folders.
 */
package com.valnora.ngphone.utils

import android.content.Context

import com.valnora.ngphone.FileCacheManager

/**
 * The app's cache folders: internal and external.
 */
object CacheUtils {
    fun getCacheSize(context: Context): String = FileCacheManager.getFormattedCacheSize(context)

    fun clearCache(context: Context) {
        // A null external folder is skipped. The folders stay; only their contents go.
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { folder ->
            folder.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
