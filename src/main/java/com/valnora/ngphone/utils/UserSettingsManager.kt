/*
 * Reads and writes boolean switches by key in the private user_settings file.
 */
package com.valnora.ngphone.utils

import android.content.Context

/**
 * The user's switches, kept in SharedPreferences.
 */
class UserSettingsManager(context: Context) {
    private val preferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)

    fun getSettingBoolean(key: String, default: Boolean): Boolean =
        preferences.getBoolean(key, default)

    fun saveSettingBoolean(key: String, value: Boolean) {
        // apply updates memory now and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply()
    }
}
