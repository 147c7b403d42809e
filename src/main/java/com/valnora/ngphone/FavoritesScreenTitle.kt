package com.valnora.ngphone

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.res.stringResource

import com.valnora.ngphone.database.Collect

/**
 * Favourites title with the number of saved items, e.g. "My favorites (3)".
 */
@Composable
fun FavoritesScreenTitle(collectsList: SnapshotStateList<Collect>) {
    // Reading size from the snapshot list makes the count recompose when favourites are added or
    // removed.
    Text("${stringResource(R.string.myFavorites)} (${collectsList.size})")
}
