package com.valnora.ngphone.utils

import com.valnora.ngphone.BuildConfig

/**
 * The version the build writes into BuildConfig, next to the manifest's versionName/versionCode.
 */
object VersionUtils {
    /**
     * Both values are fixed at build time.
     */
    fun getVersionName(): String = BuildConfig.VERSION_NAME

    fun getVersionCode(): Int = BuildConfig.VERSION_CODE
}
