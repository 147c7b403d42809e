/*
 * Flips whether a picture is stored as a favorite in the collect database and shows a toast for
 * the change. It then sets the state from a fresh lookup rather than trusting the branch taken.
 */
package com.valnora.ngphone

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.valnora.ngphone.database.Collect
import com.valnora.ngphone.database.MyCollectDatabaseHelper
import com.valnora.ngphone.model.Picture

fun toggleFavorite(
    isCollected: MutableState<Boolean>,
    dbHelper: MyCollectDatabaseHelper,
    detail_bean: Picture,
    context: Context
) {
    // The current state picks the branch: true deletes by image id, and false inserts a new row
    // built from the picture.
    if (isCollected.value) {
        dbHelper.deleteCollectByImageId(detail_bean.id)
        // 显示Toast提示
        Toast.makeText(context, context.getString(R.string.removeFavorites), Toast.LENGTH_SHORT).show()
    } else {
        val collect = Collect(
            imageId = detail_bean.id,
            title = detail_bean.title,
            content = detail_bean.content,
            url = detail_bean.url,
            author = detail_bean.author,
            thumb = detail_bean.thumb
        )
        val rowId = dbHelper.insertCollect(collect)
        // Only a row id other than -1 counts as success; on -1 just a log line is written, with no
        // toast.
        if (rowId != -1L) {
            println("Data inserted successfully with ID: $rowId")
            // 显示Toast提示
            Toast.makeText(context, context.getString(R.string.addFavorites), Toast.LENGTH_SHORT).show()
        } else {
            println("Failed to insert data")
        }
    }
    // 更新收藏状态
    isCollected.value = dbHelper.getCollectByImageId(detail_bean.id) != null
}
