package com.valnora.ngphone.utils

import android.content.res.Configuration

/**
 * Example: a 411dp-wide phone gives false and an 800dp tablet gives true. Rotation does not change
 * smallestScreenWidthDp.
 */
object DeviceType {
    /**
     * Tablets are screens at least 600dp wide on their shorter side.
     */
    fun isTablet(configuration: Configuration): Boolean =
        configuration.smallestScreenWidthDp >= 600
}
