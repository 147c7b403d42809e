/*
 * A settings screen with a single dark-mode row. Both the row tap and the Switch go through the
 * choose lambda, which updates the darkMode state passed in by the caller and then saves the value
 * under the "darkMode" key. Because one path does both, the saved setting and the shown state
 * change together.
 */
package com.valnora.ngphone

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController

/**
 * The "daymode" route: one switch between the light and the dark theme. The choice is saved as
 * the "darkMode" setting and written to darkMode, which MainActivity's theme reads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DayModeScreen(navController: NavController, darkMode: MutableState<Boolean>) {
    val settingsManager = rememberUserSettingsManager()
    // The in-memory state is set first, so the UI reacts at once, and then the value is saved. For
    // example, dark = true sets darkMode.value to true and stores true.
    val choose = { dark: Boolean ->
        darkMode.value = dark
        settingsManager.saveSettingBoolean("darkMode", dark)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_compact)) },
                navigationIcon = { SettingsScreenNavigationIcon(navController = navController) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }
    ) { innerPadding ->
        Column(Modifier.padding(innerPadding)) {
            // A row tap negates the current value, so false becomes true. The Switch passes its
            // own new checked value straight to choose.
            SettingsItem(
                title = stringResource(R.string.dark_mode),
                icon = Icons.Default.DarkMode,
                onClick = { choose(!darkMode.value) },
                onCheckChangeCallback = choose,
                isChecked = darkMode.value
            )
        }
    }
}
