/*
 * Shows an in-app browser: one remembered Android WebView sits in a Scaffold whose top bar closes
 * the screen or drives the WebView's back, forward and reload. The WebView and WebViewViewModel
 * pass history in a fixed order. When the view is created it takes the view model's saved Bundle
 * if there is one, otherwise it loads url. When the screen leaves composition it writes a fresh
 * Bundle back.
 */
package com.valnora.ngphone.network

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController

/**
 * The four top-level composable lambdas are created once and passed as IconButton content; each
 * draws a 30 dp icon tinted onPrimary so it contrasts with the primary-coloured top bar.
 */
internal val closeIconLambda =
    @Composable {
        Icon(
            imageVector = Icons.Outlined.Close,
            contentDescription = "Close",
            modifier = Modifier.size(30.dp),
            tint = MaterialTheme.colorScheme.onPrimary,
        )
    }

internal val backIconLambda =
    @Composable {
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

/**
 * In-app browser for the "webview/{url}" route. The WebView's history is kept in viewModel when the
 * screen leaves composition (e.g. on rotation) and restored in place of loading url again.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebViewScreen(url: String, navController: NavController, viewModel: WebViewViewModel) {
    val context = LocalContext.current
    // remember keeps the same WebView across recompositions, so page and history survive them;
    // this block runs again only when the screen re-enters composition.
    val webView = remember {
        WebView(context).apply {
            // A plain WebViewClient makes followed links load inside this WebView instead of being
            // handed to another app.
            webViewClient = WebViewClient()
            val state = viewModel.restoreState()
            // A saved Bundle wins over url, so url is loaded only when restoreState returns null,
            // as on first entry.
            if (state != null) restoreState(state) else loadUrl(url)
        }
    }
    DisposableEffect(webView) {
        // This runs when the screen leaves composition, for example after the close button pops
        // the back stack, and it copies the WebView's state into a new Bundle for the next
        // creation.
        onDispose {
            val state = Bundle()
            webView.saveState(state)
            viewModel.saveState(state)
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }, content = closeIconLambda)
                },
                actions = {
                    IconButton(onClick = { if (webView.canGoBack()) webView.goBack() }, content = backIconLambda)
                    IconButton(onClick = { if (webView.canGoForward()) webView.goForward() }, content = forwardIconLambda)
                    IconButton(onClick = { webView.reload() }, content = refreshIconLambda)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        }
    ) { innerPadding ->
        AndroidView(factory = { webView }, modifier = Modifier.padding(innerPadding).fillMaxSize())
    }
}
