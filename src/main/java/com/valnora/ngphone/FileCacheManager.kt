package com.valnora.ngphone

import android.content.Context
import android.text.format.Formatter

import java.io.File

/**
 * Measures the app's cache folders (internal and external). Not suspend: callers pick the thread.
 */
object FileCacheManager {
    fun getFormattedCacheSize(context: Context): String {
        // externalCacheDir is null when external storage is unavailable; that folder then counts
        // as nothing.
        val bytes = listOfNotNull(context.cacheDir, context.externalCacheDir).sumOf { folderSize(it) }
        return Formatter.formatFileSize(context, bytes)
    }

    /**
     * listFiles gives null on an I/O or permission error, and that folder then counts as 0.
     */
    private fun folderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { folderSize(it) } ?: 0L else file.length()
}
