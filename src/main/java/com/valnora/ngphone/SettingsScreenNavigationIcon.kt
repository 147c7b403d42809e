package com.valnora.ngphone

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * Back arrow of the settings top bar: returns to the screen that opened settings.
 */
@Composable
fun SettingsScreenNavigationIcon(navController: NavController) {
    // Pops one entry, going back to whichever screen opened settings.
    IconButton(onClick = { navController.popBackStack() }) {
        // A fixed string, not a resource, so it is not translated.
        Icon(Icons.Filled.ArrowBack, "返回", tint = MaterialTheme.colorScheme.onPrimary)
    }
}
