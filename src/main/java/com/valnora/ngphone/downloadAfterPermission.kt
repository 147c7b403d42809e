/*
 * Saves the image at imageUrl via saveImageFromUrl, using the app_name3 string, and passes the
 * Boolean result to onImageSaved.
 */
package com.valnora.ngphone

import android.content.Context

import com.valnora.ngphone.utils.saveImageFromUrl

suspend fun downloadAfterPermission(context: Context, imageUrl: String, onImageSaved: (Boolean) -> Unit) {
    val success = saveImageFromUrl(context, imageUrl, context.getString(R.string.app_name3))
    onImageSaved(success)
}
