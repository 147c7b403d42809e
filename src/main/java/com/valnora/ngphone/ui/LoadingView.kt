package com.valnora.ngphone.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * A spinner of the given size, drawn in the theme's secondary colour.
 */
@Composable
fun LoadingView(size: Dp) {
    // No progress value is passed, so the spinner is indeterminate and runs until it is removed.
    CircularProgressIndicator(
        modifier = Modifier.size(size),
        color = MaterialTheme.colorScheme.secondary
    )
}
