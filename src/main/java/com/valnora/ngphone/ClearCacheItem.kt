/*
 * A settings row that shows a label and the current cache size, and puts clearing behind a
 * confirmation dialog. A tap only sets the remembered openDialog flag.
 * ClearCacheConfirmationDialog gets that same MutableState and receives onClearCache as its
 * confirm action, so clearing starts from the dialog and never from the row itself.
 */
package com.valnora.ngphone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Settings row showing the cache size; a tap asks for confirmation before onClearCache runs.
 */
@Composable
fun ClearCacheItem(title: String, cacheSize: String, onClearCache: () -> Unit) {
    // False means the dialog is hidden. The flag survives recomposition but not a configuration
    // change, because it uses remember rather than rememberSaveable.
    val openDialog = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { openDialog.value = true }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Filled.Delete, contentDescription = null, modifier = Modifier.size(24.dp))
        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.titleMedium
        )
        // The spacer takes all the remaining width, which pushes the cache size to the far end of
        // the row.
        Spacer(modifier = Modifier.weight(1f))
        Text(text = cacheSize, color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
    }
    // A hairline divider (0.2 dp) is drawn after the Row, so it sits below the row.
    HorizontalDivider(thickness = 0.2f.dp, color = Color.Gray)
    // Dismissing adds no action of its own here. Confirming passes control straight to the
    // caller's onClearCache.
    ClearCacheConfirmationDialog(
        openDialog = openDialog,
        onConfirm = onClearCache,
        onDismiss = { }
    )
}
