/*
 * The home screen: a lazy grid of albums from AlbumViewModel, a top bar, and an ad from
 * IPageAdViewModel drawn over both. The grid has one extra full-width slot after the albums.
 * Whether that last slot is visible is watched and fed to MainsContentCollector. A change of the
 * "jianti" setting calls refreshAlbums. The ad shows whenever viewCount has risen above the count
 * saved when the ad was last closed.
 */
package com.valnora.ngphone

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavController

import com.valnora.ngphone.model.IPageAdViewModel
import com.valnora.ngphone.utils.Utils

import unnamed.AlbumViewModel

/**
 * The home route: album grid with a footer slot, shop and settings in the top bar, and the
 * end-page ad over it after a detail screen has closed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(navController: NavController, iPageAdViewModel: IPageAdViewModel) {
    val context = LocalContext.current
    // The factory passes the application context rather than the activity, so the view model does
    // not keep the screen alive. The same instance comes back on recomposition.
    val viewModel: AlbumViewModel = viewModel(factory = viewModelFactory {
        initializer { AlbumViewModel(context.applicationContext) }
    })
    val albums by viewModel.albums.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isError by viewModel.isError.collectAsState()
    // The setting is read each time this function composes; it is not observed as a flow.
    val jianti = rememberUserSettingsManager().getSettingBoolean("jianti", false)
    // This is computed once for this composition. Only the country "CN" gets the CN shop url;
    // every other country gets the TW url.
    val shopUrl = remember {
        if (Utils.getUserCountry() == "CN") AppConfig.shopUrl_CN else AppConfig.shopUrl_TW
    }
    val gridState = rememberLazyGridState()

    // The feed shown was loaded with feedJianti; a changed setting (from settings) reloads page 1.
    var feedJianti by rememberSaveable { mutableStateOf(jianti) }
    // The effect is keyed on jianti, so it reruns when the setting changes. The comparison skips a
    // reload on first composition and after a restore, because in both cases feedJianti already
    // equals jianti.
    LaunchedEffect(jianti) {
        if (feedJianti != jianti) {
            feedJianti = jianti
            viewModel.refreshAlbums(jianti)
        }
    }
    // True while the footer, the last slot, is on screen: the first page and each next one load
    // when it comes into view.
    LaunchedEffect(gridState, jianti) {
        // The result is true when the last visible index equals the final slot index. For example,
        // 20 albums give 21 slots, so it becomes true once index 20 is laid out. With no albums
        // only slot 0 exists, so it is true at once. snapshotFlow emits only when this result
        // changes.
        snapshotFlow {
            val layoutInfo = gridState.layoutInfo
            layoutInfo.visibleItemsInfo.lastOrNull()?.index == layoutInfo.totalItemsCount - 1
        }.collect(MainsContentCollector(isLoading, viewModel, jianti))
    }

    // When ad is null, nothing is drawn over the grid.
    val ad by iPageAdViewModel.ad.collectAsState()
    val viewCount by iPageAdViewModel.viewCount.collectAsState()
    // The view count at the last close of the ad; the ad shows again after the next detail closes.
    var adClosedAt by rememberSaveable { mutableStateOf(0) }

    Box {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.app_name2)) },
                    actions = { MainScreenTopBarActions(navController, shopUrl, context) },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        titleContentColor = MaterialTheme.colorScheme.onPrimary,
                        actionIconContentColor = MaterialTheme.colorScheme.onPrimary
                    )
                )
            }
        ) { innerPadding ->
            LazyVerticalGrid(
                columns = GridCells.Adaptive(150.dp),
                modifier = Modifier.padding(innerPadding),
                state = gridState
            ) {
                // There is one slot per album plus the footer. An album takes one column, and the
                // footer spans the whole line.
                items(
                    count = albums.size + 1,
                    span = { index -> GridItemSpan(if (index < albums.size) 1 else maxLineSpan) }
                ) { index ->
                    MainsContentGridItem(index, albums, navController, context, isLoading, isError, viewModel, jianti)
                }
            }
        }
        // The ad comes after the Scaffold in the Box, so it is drawn on top. It shows while
        // viewCount > adClosedAt. Closing saves the current count, so closing at 3 hides the ad
        // until viewCount reaches 4.
        ad?.let { currentAd ->
            if (viewCount > adClosedAt) {
                IPageAD(currentAd) { adClosedAt = viewCount }
            }
        }
    }
}
