package com.valnora.ngphone.utils

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the image and saves it to the gallery under Pictures/<albumName>: through MediaStore
 * from Android Q on, as a file in the public Pictures folder before. False when the url cannot be
 * read or the image cannot be written.
 */
suspend fun saveImageFromUrl(context: Context, imageUrl: String, albumName: String): Boolean =
    withContext(Dispatchers.IO) {
        try {
            // The whole image is loaded into memory before anything is written.
            val bytes = URL(imageUrl).readBytes()
            // The name says JPEG whatever format the server sent. Saves made within the same
            // millisecond get the same name.
            val fileName = "${System.currentTimeMillis()}.jpg"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$albumName")
                }
                // A null Uri means MediaStore refused the row.
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return@withContext false
                val output = context.contentResolver.openOutputStream(uri) ?: return@withContext false
                output.use { it.write(bytes) }
            } else {
                val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName)
                // mkdirs' result is ignored; if the folder is missing, writeBytes throws and the
                // catch returns false.
                folder.mkdirs()
                File(folder, fileName).writeBytes(bytes)
            }
            true
        } catch (e: Exception) {
            false
        }
    }
