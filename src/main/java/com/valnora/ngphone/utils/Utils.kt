package com.valnora.ngphone.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

import java.util.Locale

object Utils {
    /**
     * The country code of the device's locale, e.g. "CN".
     */
    val userCountry: String
        get() = Locale.getDefault().country

    // Same value as userCountry; renamed on the JVM, where the property's getter has this name.
    @JvmName("userCountryOf")
    fun getUserCountry(): String = userCountry

    /**
     * TIRAMISU is API 33.
     */
    fun isAndroid13OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * Empties the app's cache folders, then calls onDone.
     */
    fun clearAllCache(context: Context, onDone: () -> Unit) {
        // Deletion runs synchronously on the caller's thread, so call it off the main thread for
        // large caches.
        CacheUtils.clearCache(context)
        // Called only after every file has been deleted.
        onDone()
    }

    /**
     * Reads the system configuration, so it needs no context.
     */
    fun isLandscape(): Boolean =
        Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
