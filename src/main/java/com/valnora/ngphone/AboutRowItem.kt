/*
 * Renders one tappable row inside a lazy list that navigates to the About screen through the given
 * NavController when tapped. The row is followed by a thin gray divider and a fixed bottom gap.
 */
package com.valnora.ngphone

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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

/**
 * Because this is an extension on LazyItemScope, it can only be called where that scope is the
 * receiver, such as inside an item block of a lazy list.
 */
@Composable
fun LazyItemScope.AboutRowItem(navController: NavController) {
    // clickable comes before both paddings, so the padded margin is also tappable and the ripple
    // covers the whole row.
    Row(modifier = Modifier
        .clickable(onClick = {
            navController.navigate(Screen.About.route)
        })
        .padding(horizontal = 10.dp)
        .padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(R.drawable.circle_info), contentDescription = "", Modifier.size(30.dp))
        Text(
            stringResource(R.string.aboutUs),
            Modifier.padding(start = 10.dp),
            style = MaterialTheme.typography.titleMedium
        )
        // The weighted spacer takes all leftover width, which pushes the arrow icon to the row's
        // end edge.
        Spacer(Modifier.weight(1f))
        // The auto-mirrored arrow flips direction in right-to-left layouts.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "", tint = Color.Gray)
    }
    HorizontalDivider(thickness = 0.2.dp, color = Color.Gray)
    // The 50 dp gap is part of this item, so it scrolls with the row and sits wherever the row is
    // placed.
    Spacer(Modifier.height(50.dp))
}
