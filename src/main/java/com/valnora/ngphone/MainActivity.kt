package com.valnora.ngphone

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.valnora.ngphone.utils.UserSettingsManager

@Composable
fun rememberUserSettingsManager(): UserSettingsManager {
    val context = LocalContext.current
    // Created once per composition position, reusing the first context seen even if LocalContext
    // later changes.
    return remember { UserSettingsManager(context) }
}
