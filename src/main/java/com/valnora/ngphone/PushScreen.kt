/*
 * Shows a modal prompt asking the user to enable notifications, and opens the system notification
 * settings for this app when they confirm. The composable holds one remembered visibility flag.
 * The confirm and cancel buttons both clear it, and only confirm calls openNotificationSettings
 * with the current context.
 */
package com.valnora.ngphone

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp

@Composable
fun PushScreen() {
    // Starts true, so the dialog shows on first composition at any API level; remember keeps the
    // flag only while this composition lives, so a recreated screen shows the dialog again.
    var showDialog by remember { mutableStateOf(true) }
    val context = LocalContext.current

    // Android 13+ 上显示开启通知的提示对话框
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Keyed on Unit, so it runs once each time this enters composition and sets the flag true
        // again on API 33 and up.
        LaunchedEffect(Unit) {
            showDialog=true
        }
    }

    if (showDialog) {
        // Outside taps and back presses are ignored, so only the two buttons close the dialog.
        AlertDialog(
            onDismissRequest = { /* 不处理点击外部关闭 */ },
            title = { Text("开启该功能，开启通知可以实时接收新消息的通知提醒?") },
            text={Text(text = "如果拒绝，您将会错过一些十分重要的信息。保持开启，及时获取状态变化、权限状态变化、距离变化和自动流转信息等。",
                lineHeight = 24.sp,
                fontSize = 16.sp)},
            confirmButton = {
                TextButton(onClick = {
                    println("确认按钮被点击")
                    showDialog = false
                    openNotificationSettings(context)
                }) {
                    Text(
                        text = "去设置",
                        color = Color(0xFF2563EB), // NG-primary 蓝色
                        fontSize = 16.sp
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    println("取消按钮被点击")
                    showDialog = false
                }) {
                    Text(
                        text = "暂不开启",
                        color = Color(0xFF64748B), // NG-secondary 灰色
                        fontSize = 16.sp
                    )
                }
            },
            containerColor = MaterialTheme.colorScheme.primary,
            titleContentColor = MaterialTheme.colorScheme.onPrimary,
            textContentColor = MaterialTheme.colorScheme.onPrimary,
        )
    }
}

/**
 * Targets this app's notification page by package name, and the channel extra narrows it to that
 * channel's settings.
 */
private fun openNotificationSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        // The channel MyApplication.createNotificationChannel registers.
        putExtra(Settings.EXTRA_CHANNEL_ID, "ng_daily_push")
    }
    context.startActivity(intent)
}
