package com.valnora.ngphone.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object AppMarketLauncher {
    /**
     * Opens the app's page in the installed app market.
     */
    fun openAppMarketPage(context: Context, packageName: String) {
        // Throws ActivityNotFoundException when no installed app handles market: links.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }
}
