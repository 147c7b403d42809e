/*
 * Shows a tappable settings row with the current cache size and clears the cache after the user
 * confirms in a dialog. The caller passes in a shared MutableState holding the size text. The row
 * displays that text, and the confirm action overwrites it after CacheUtils.clearCache runs, so
 * every other reader of that state sees the reset. A tap only sets a local flag, which the dialog
 * receives as its openDialog state.
 */
package com.valnora.ngphone

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.valnora.ngphone.utils.CacheUtils

class CacheSizeItem(
    private val context: Context,
    private val cacheSize: MutableState<String>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Remembered so the flag survives recomposition; it starts false, so the dialog stays
        // closed until the row is tapped.
        val showConfirmationDialog = remember { mutableStateOf(false) }

        // Clickable comes before the two padding calls, so the tap area includes the combined 10dp
        // inset on every side.
        Row(
            modifier = Modifier
                .clickable(
                    onClick = {
                        showConfirmationDialog.value = true
                    }
                )
                .padding(horizontal = 10.dp, vertical = 0.dp)
                .padding(horizontal = 0.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.file),
                contentDescription = "",
                modifier = Modifier
                    .size(30.dp)
            )

            Text(
                text = stringResource(R.string.clearCache),
                modifier = Modifier.padding(
                    start = 10.dp, top = 0.dp,
                    end = 0.dp, bottom = 0.dp
                ),
                style = MaterialTheme.typography.titleMedium,
            )

            // The weighted spacer takes the leftover width, pushing the size text to the right
            // edge.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = cacheSize.value,
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium,

                )
        }

        HorizontalDivider(
            thickness = 0.2f.dp,
            color = Color.Gray,
        )

        // Confirm clears the files first, then writes a fixed string into the shared state rather
        // than measuring the cache again; dismiss adds no action of its own.
        ClearCacheConfirmationDialog(
            openDialog = showConfirmationDialog,
            onConfirm = {
                CacheUtils.clearCache(context)
                cacheSize.value = "0 Bytes" // Reset cache size
            },
            onDismiss = { }
        )
    }
}
