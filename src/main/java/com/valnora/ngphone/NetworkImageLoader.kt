/*
 * An image with an overlay slot. The Box aligns its children to the bottom end, and the image
 * fills the width and scales to it. content is composed after the image, so it is drawn on top at
 * the bottom end.
 */
package com.valnora.ngphone

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import coil.compose.AsyncImage

/**
 * Loads the image at apiUrl and draws content over its bottom end (FavoritesScreen puts the
 * download button there).
 */
@Composable
fun NetworkImageLoader(apiUrl: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(modifier = modifier, contentAlignment = Alignment.BottomEnd) {
        // The same placeholder drawable covers loading and failure. There is no content
        // description, so accessibility services skip the image.
        AsyncImage(
            model = apiUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            placeholder = painterResource(R.drawable.placeholder),
            error = painterResource(R.drawable.placeholder),
            contentScale = ContentScale.FillWidth
        )
        // This is composed last, so it is drawn above the image.
        content()
    }
}
