/*
 * Renders one cell of a lazy album grid. Indices inside the album list show an AlbumItem. Any
 * later index becomes a footer chosen by two flags: a spinner while loading, an error image with a
 * retry button on error, and otherwise a button that starts paging. Both buttons call
 * viewModel.loadAlbums(jianti), so retrying and fetching more use the same request path.
 */
package com.valnora.ngphone

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.valnora.ngphone.model.Album
import com.valnora.ngphone.ui.LoadingView

import unnamed.AlbumViewModel

// 索引超出专辑数量时显示加载状态、错误提示或分页按钮
@Composable
internal fun LazyGridItemScope.MainsContentGridItem(index: Int,
                           albums: List<Album>,
                           navController: NavController,
                           context: Context,
                           isLoading: Boolean,
                           isError: Boolean,
                           viewModel: AlbumViewModel,
                           jianti: Boolean) {

            // With 20 albums, indices 0 to 19 draw albums and any index of 20 or more draws the
            // footer, so the caller's item count decides how many footer cells appear.
            if (index < albums.size) {
                AlbumItem(albums[index], navController, context)
            }  else {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // isLoading is checked first, so when both flags are true the spinner shows
                    // and the error view with its retry button stays hidden.
                    if (isLoading) {
                        LoadingView(size = 20.dp)

                        Text(
                            text = stringResource(R.string.loading)
                        )
                    } else if (isError) {
                        // Unlike the outer column, which only centres horizontally, this nested
                        // column also centres the error content vertically within the cell.
                        Column(
                            modifier = Modifier
                                .padding(10.dp)
                                .fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.connect_error),
                                contentDescription = "connect_error",
                                modifier = Modifier.size(100.dp)
                            )
                            Text(
                                text = stringResource(R.string.networkError),
                                color = Color.Gray,
                                modifier = Modifier.padding(16.dp),
                                style = MaterialTheme.typography.titleMedium
                            )
                            // Retry issues the same loadAlbums(jianti) call as the paging button
                            // below; which page it fetches is left to the view model.
                            Button(
                                onClick = { viewModel.loadAlbums(jianti) },
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = MaterialTheme.colorScheme.secondary
                                )
                            ) {
                                Text(stringResource(R.string.retry))
                            }
                        }
                    } else {
                        // When neither loading nor failed, the footer waits for an explicit tap
                        // instead of loading on its own.
                        Button(
                            onClick = { viewModel.loadAlbums(jianti) },
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = MaterialTheme.colorScheme.secondary
                            )
                        ) {
                            Text(stringResource(R.string.startPaging))
                        }
                    }
                }
            }
}
