/*
 * Shows one album as a tappable card in the home grid, with the cover above a title of at most two
 * lines. A tap starts a coroutine that first calls markAlbumRead with a new MyDatabaseHelper. Only
 * when that call returns does it navigate to the detail route built from the album id.
 */
package com.valnora.ngphone

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import coil.compose.AsyncImage

import com.valnora.ngphone.database.MyDatabaseHelper
import com.valnora.ngphone.model.Album

import kotlinx.coroutines.launch

/**
 * One album card of the home grid: cover image and title. A tap marks the album read, then opens
 * its detail route.
 */
@Composable
fun AlbumItem(album: Album, navController: NavController, context: Context) {
    // The scope belongs to this composable, so work started by a tap is cancelled if the card
    // leaves the composition.
    val scope = rememberCoroutineScope()
    Card(
        modifier = Modifier
            .padding(5.dp)
            .fillMaxWidth()
            .clickable {
                scope.launch {
                    // This runs in the same coroutine before navigate, so the detail screen opens
                    // only after this call has returned.
                    markAlbumRead(MyDatabaseHelper(context), album)
                    // The route is built from the id. For example, album id 42 gives "detail/42",
                    // which has to match the detail destination's pattern.
                    navController.navigate("detail/${album.id}")
                }
            }
    ) {
        Column {
            // The cover is fixed at a 3:2 ratio, so its height is the width divided by 1.5, and it
            // is cropped to fill that box. The same placeholder drawable shows while loading and
            // on failure.
            AsyncImage(
                model = album.imgurl,
                contentDescription = album.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.5f),
                placeholder = painterResource(R.drawable.placeholder),
                error = painterResource(R.drawable.placeholder),
                contentScale = ContentScale.Crop
            )
            // A longer title is cut at two lines and ends with an ellipsis.
            Text(
                text = album.title,
                modifier = Modifier.padding(8.dp),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
