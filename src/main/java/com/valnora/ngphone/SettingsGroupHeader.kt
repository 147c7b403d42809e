/*
 * A caption that heads a group of settings rows. It is full-width text in the primary colour and
 * the titleSmall style. Its 16 dp horizontal padding matches the inset that SettingsItem uses.
 */
package com.valnora.ngphone

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Small coloured caption above a group of settings rows.
 */
@Composable
fun SettingsGroupHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleSmall
    )
}
