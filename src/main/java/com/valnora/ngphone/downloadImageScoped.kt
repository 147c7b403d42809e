package com.valnora.ngphone

import android.content.Context

import com.valnora.ngphone.utils.saveImageFromUrl

/**
 * From Android Q on, the save goes through MediaStore. The folder name comes from the app_name3
 * string.
 */
suspend fun downloadImageScoped(context: Context, imageUrl: String, onImageSaved: (Boolean) -> Unit) {
    // Same body as downloadAfterPermission; the caller decides which entry point to use, and the
    // callback gets the raw save result.
    val success = saveImageFromUrl(context, imageUrl, context.getString(R.string.app_name3))
    // onImageSaved runs exactly once per call.
    onImageSaved(success)
}
