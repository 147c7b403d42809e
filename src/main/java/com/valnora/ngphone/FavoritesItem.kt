/*
 * Shows a settings row that navigates to the favorites screen when tapped, followed by a divider
 * and a 50dp gap. It keeps no state; it holds only the NavController it is given and takes the
 * route from Screen.Favorites. As an extension on LazyItemScope, it is invoked from within a lazy
 * list item.
 */
package com.valnora.ngphone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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

import com.valnora.ngphone.ui.navigation.Screen

class FavoritesItem(
    private val navController: NavController
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Clickable is applied before padding, so the tap target includes the 10dp inset on every
        // side.
        Row(
            modifier = Modifier
                .clickable(
                    onClick = {
                        navController.navigate(Screen.Favorites.route)
                    }
                )
                .padding(horizontal = 10.dp, vertical = 0.dp)
                .padding(horizontal = 0.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.heart),
                contentDescription = "",
                modifier = Modifier.size(30.dp)
            )

            Text(
                text = stringResource(R.string.myFavorites),
                modifier = Modifier.padding(start = 10.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                style = MaterialTheme.typography.titleMedium
            )
            // With weight 1, the spacer fills the remaining width, so the arrow sits at the row's
            // right edge.
            Spacer(modifier = Modifier.weight(1f))

            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = "",
                tint = Color.Gray
            )
        }

        HorizontalDivider(
            modifier = Modifier,
            thickness = 0.2f.dp,
            color = Color.Gray
        )

        // This gap sits below the divider and separates the row from whatever follows it in the
        // list.
        Spacer(modifier = Modifier.height(50.dp))
    }
}
