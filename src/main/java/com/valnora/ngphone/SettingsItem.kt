/*
 * A reusable settings row. Tapping anywhere on it calls onClick. A Switch appears only when a
 * change callback is given, and its checked state comes entirely from isChecked. The row holds no
 * state of its own, so the Switch moves only after the caller updates isChecked.
 */
package com.valnora.ngphone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * One settings row: icon, title and, when onCheckChangeCallback is given, a Switch showing isChecked.
 */
@Composable
fun SettingsItem(
    title: String,
    icon: ImageVector,
    onClick: () -> Unit,
    onCheckChangeCallback: ((Boolean) -> Unit)? = null,
    isChecked: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp))
        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.weight(1f))
        // Without a callback no Switch is drawn and isChecked is ignored. The Switch reports the
        // toggled value, for example true when it was false.
        if (onCheckChangeCallback != null) {
            Switch(checked = isChecked, onCheckedChange = onCheckChangeCallback)
        }
    }
    // A hairline divider is drawn under every row, so stacked rows are kept apart.
    HorizontalDivider(thickness = 0.2f.dp, color = Color.Gray)
}
