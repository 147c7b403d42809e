/*
 * Adds two top-bar icon buttons to a Row. The first opens shopUrl in another app through an
 * ACTION_VIEW intent. The second navigates the given NavController to the settings route.
 */
package com.valnora.ngphone

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.valnora.ngphone.ui.navigation.Screen

@Composable
internal fun RowScope.MainScreenTopBarActions(navController: NavController,
                                              shopUrl: String,
                                              context: Context) {

    IconButton(onClick = {
        // 创建一个Intent来打开网址
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(shopUrl)) // 网址
        // 检查是否有应用可以处理这个Intent
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            // This failure only goes to standard output, so the user sees nothing happen when
            // tapping the cart.
            println("没有浏览器应用可以打开网页")
        }
    }) {
        Icon(Icons.Filled.ShoppingCart, contentDescription = null)
    }

    IconButton(onClick = {
        navController.navigate(Screen.Settings.route)
    }) {
        Icon(Icons.Filled.Settings, contentDescription = null)
    }
}
