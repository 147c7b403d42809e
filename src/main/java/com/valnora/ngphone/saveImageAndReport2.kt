package com.valnora.ngphone

import android.content.Context

import com.valnora.ngphone.utils.saveImageFromUrl

suspend fun saveImageAndReport2(context: Context, imageUrl: String, onImageSaved: (Boolean) -> Unit) {
    // Same body as saveImageAndReport1; the caller decides which entry point to use, and the
    // callback gets the raw save result.
    val success = saveImageFromUrl(context, imageUrl, context.getString(R.string.app_name3))
    onImageSaved(success)
}
