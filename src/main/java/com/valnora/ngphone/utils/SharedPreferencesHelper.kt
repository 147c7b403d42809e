package com.valnora.ngphone.utils

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.valnora.ngphone.model.Album

/**
 * The offline copy of the first album page, as JSON in SharedPreferences.
 */
object SharedPreferencesHelper {
    private const val PREFERENCES_NAME = "album_cache"
    private const val KEY_ALBUMS = "albums"

    /**
     * Null when nothing has been saved yet.
     */
    fun getCache(context: Context): List<Album>? {
        // A missing key returns null, while a saved empty list reads back as an empty list.
        val json = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(KEY_ALBUMS, null) ?: return null
        // The TypeToken keeps List<Album> as the target type; without it Gson would build maps
        // instead of Album objects.
        return Gson().fromJson(json, object : TypeToken<List<Album>>() {}.type)
    }

    /**
     * Each save replaces the whole list.
     */
    fun saveCache(context: Context, albums: List<Album>) {
        // apply() writes to disk later, but getCache sees the new value at once through the
        // in-memory copy.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_ALBUMS, Gson().toJson(albums))
            .apply()
    }
}
