package com.valnora.ngphone.network

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared icon slots for the web view toolbar. All four use the same 30 dp size and onPrimary tint,
 * so they read on a primary-coloured bar.
 */
internal val closeIconLambda =
    @Composable {
        // contentDescription is the label screen readers announce. Keep it set so the icon-only
        // button stays accessible.
        Icon(
            imageVector = Icons.Outlined.Close,
            contentDescription = "Close",
            modifier = Modifier.size(30.dp),
            tint = MaterialTheme.colorScheme.onPrimary,
        )
    }

internal val backIconLambda =
    @Composable {
        // Back, forward and refresh below follow the same pattern as close. Change size or tint in
        // all four together to keep the bar uniform.
        Icon(
            imageVector = Icons.Outlined.ChevronLeft,
            contentDescription = "Back",
            modifier = Modifier.size(30.dp),
            tint = MaterialTheme.colorScheme.onPrimary,
        )
    }

internal val forwardIconLambda =
    @Composable {
        Icon(
            imageVector = Icons.Outlined.ChevronRight,
            contentDescription = "Forward",
            modifier = Modifier.size(30.dp),
            tint = MaterialTheme.colorScheme.onPrimary,
        )
    }

internal val refreshIconLambda =
    @Composable {
        Icon(
            imageVector = Icons.Outlined.Refresh,
            contentDescription = "Refresh",
            modifier = Modifier.size(30.dp),
            tint = MaterialTheme.colorScheme.onPrimary,
        )
    }
