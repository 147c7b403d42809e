/*
 * Downloads imageUrl through saveImageFromUrl under the app_name3 string, then reports success or
 * failure to onImageSaved.
 */
package com.valnora.ngphone

import android.content.Context

import com.valnora.ngphone.utils.saveImageFromUrl

suspend fun downloadImageLegacy(context: Context, imageUrl: String, onImageSaved: (Boolean) -> Unit) {
    val success = saveImageFromUrl(context, imageUrl, context.getString(R.string.app_name3))
    onImageSaved(success)
}
