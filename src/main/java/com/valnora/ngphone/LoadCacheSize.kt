/*
 * A suspending wrapper that returns CacheUtils' cache size text as is.
 */
package com.valnora.ngphone

import android.content.Context

import com.valnora.ngphone.utils.CacheUtils

suspend fun loadCacheSize(context: Context): String {
    return CacheUtils.getCacheSize(context)
}
