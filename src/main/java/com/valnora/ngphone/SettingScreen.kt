/*
 * Builds the app's settings screen in Compose: a Scaffold whose top bar carries a back-navigation
 * icon, over a lazily built list of setting rows. Each row either navigates to another route,
 * opens a system settings page, toggles a stored boolean, or clears the cache. The "jianti" flag
 * is read once from UserSettingsManager into Compose state, and every toggle updates that state
 * and then writes the value back, so the row and the stored value stay in step. The cache size
 * starts as a placeholder, is computed off the main thread when the list first composes, and is
 * re-read after clearing. A cache confirmation dialog and a Context extension that opens this
 * app's notification settings are also defined here.
 */
package com.valnora.ngphone

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.HeadsetMic
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.NotificationsNone
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.valnora.ngphone.ui.navigation.Screen
import com.valnora.ngphone.utils.UserSettingsManager
import com.valnora.ngphone.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(navController: NavController) {
    // The Scaffold's innerPadding is passed to the content so the list starts below the top app
    // bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.lang_settings)) },
                navigationIcon = {
                    SettingsScreenNavigationIcon(navController = navController)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    actionIconContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }
    ) { innerPadding ->
        SettingsContent(Modifier.padding(innerPadding), navController = navController)
    }
}

@Composable
private fun SettingsContent(modifier: Modifier = Modifier, navController: NavController) {
    val context = LocalContext.current
    // Without keys, the manager is created once for as long as this composable stays in
    // composition, using the Context from the first composition.
    val settingManager = remember {
        UserSettingsManager(context)
    }
    // The stored value is read only on the first composition; later changes to the stored setting
    // made elsewhere are not re-read while this screen stays composed.
    var jianti = remember {
        mutableStateOf(settingManager.getSettingBoolean("jianti", false))
    }
    // Keyed on the remembered manager, so the same lambda is kept across recompositions; it sets
    // the state first, which recomposes the toggle row, and then persists the value.
    var onCheckChangeCallback = remember(settingManager) {
        { checked: Boolean ->
            jianti.value = checked
            settingManager.saveSettingBoolean("jianti", checked)
        }
    }
    var cacheSize by remember { mutableStateOf("Calculating...") }

    // The Unit key runs this once on entering composition; withContext runs the size calculation
    // on the IO dispatcher and assigns the result back in the effect's scope, replacing
    // "Calculating...".
    LaunchedEffect(Unit) {
        cacheSize = withContext(Dispatchers.IO) {
            FileCacheManager.getFormattedCacheSize(context)
        }
    }
    // 使用 LazyColumn 来处理设置项列表
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            SettingsGroupHeader(title = stringResource(R.string.app_general))
        }
        // 通用设置部分
        item {
            SettingsItem(
                title = stringResource(R.string.app_compact),
                icon = Icons.Default.Palette,
                onClick = {
                    navController.navigate("daymode")
                }
            )
        }
        // The lambda passed to Utils.clearAllCache re-reads the formatted size, so the row shows
        // the new size after the clear completes.
        item{
            ClearCacheItem(
                title = context.getString(R.string.clear_cache),
                cacheSize = cacheSize,
                onClearCache = { Utils.clearAllCache(context) { cacheSize = FileCacheManager.getFormattedCacheSize(context) } }
            )
        }
        // The checked state comes from jianti.value, and toggles go through the remembered
        // callback, which updates that value and stores it under "jianti".
        item {
            SettingsItem(
                title = stringResource(R.string.traditional_simplified_conversion),
                icon = Icons.Default.SwapHoriz,
                onClick = { /* 进行简繁转换 */ },
                onCheckChangeCallback = {ischecked:Boolean->onCheckChangeCallback(ischecked)},
                isChecked = jianti.value
            )
        }
        // ACTION_APP_LOCALE_SETTINGS is the per-app language page added in Android 13, so the row
        // is left out on older versions; the "package:" URI selects this app.
        if (Utils.isAndroid13OrHigher()) {
            item {
            // Read inside the item's own composable scope because stringResource and LocalContext
            // need a composable context, and the list builder lambda is not one.
            val itemContext = LocalContext.current
            SettingsItem(
                title = stringResource(R.string.language_settings),
                icon = Icons.Default.Language,
                onClick = {
                    itemContext.startActivity(Intent(Settings.ACTION_APP_LOCALE_SETTINGS, Uri.parse("package:${itemContext.packageName}")))
                }
            )}
        }
        item{
            SettingsItem(
                title = stringResource(R.string.notification_settings),
                icon = Icons.Default.NotificationsNone,
                onClick = {  context.openNotificationSettings() }
            )
        }
        // Navigation uses the route string held by Screen.About rather than a literal like the
        // "daymode" route above.
        item {
            SettingsItem(
                title = stringResource(R.string.app_about),
                icon = Icons.Default.Info,
                onClick = { navController.navigate(Screen.About.route) }
            )
        }
        item {
            SettingsItem(
                title = stringResource(R.string.app_source_code) + " github",
                icon = Icons.Default.Code,
                onClick = { }
            )
        }
        item{
            SettingsItem(
                title = stringResource(R.string.app_official)+" telegram",
                icon = Icons.Default.Public,
                onClick = { }
            )
        }
        // This row is added only when Utils.userCountry equals "CN"; in every other case the list
        // ends with the previous row.
        if(Utils.userCountry=="CN"){
        item {
            SettingsItem(
                title = stringResource(R.string.app_customer_service)+" telegram",
                icon = Icons.Default.HeadsetMic,
                onClick = { }
            )
        }}
    }
}

/**
 * Visible only while openDialog is true; each button runs its callback and then closes the dialog,
 * while tapping outside closes it without calling onDismiss.
 */
@Composable
fun ClearCacheConfirmationDialog(
    openDialog: MutableState<Boolean>,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    if (openDialog.value) {
        AlertDialog(
            onDismissRequest = { openDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    onConfirm()
                    openDialog.value = false
                }) {
                    Text("Confirm")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    onDismiss()
                    openDialog.value = false
                }) {
                    Text("Cancel")
                }
            },
            title = { Text("Clear Cache") },
            text = { Text("Are you sure you want to clear the cache?") },
            containerColor = MaterialTheme.colorScheme.primary,
            titleContentColor = MaterialTheme.colorScheme.onPrimary,
            textContentColor = MaterialTheme.colorScheme.onPrimary
        )
    }
}
fun Context.openNotificationSettings() {
    // startActivity throws if no activity handles the intent.
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
    // EXTRA_APP_PACKAGE tells the settings page which app to show; packageName is that of the
    // receiver Context.
    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    startActivity(intent)
}
