/*
 * Renders the app-rating entry of a settings list as an object that can be used wherever a
 * composable taking a LazyItemScope is expected, such as a lazy list item block. The Context given
 * at construction is kept and, on tap, handed to AppMarketLauncher together with a string equal to
 * this package's name. Each call to invoke emits a 50dp gap, the tappable row and a thin gray
 * divider, in that order.
 */
package com.valnora.ngphone

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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

import com.valnora.ngphone.utils.AppMarketLauncher

/**
 * Implementing the composable function type lets an instance be passed directly as item content,
 * with invoke as its body.
 */
class SettingsRatingItem(private val context: Context) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // 添加评分按钮
        Spacer(modifier = Modifier.height(50.dp))
        // clickable comes before both padding calls, so the tap area and ripple include the padded
        // space; putting it after them would shrink the target to the inner content.
        Row(
            modifier = Modifier
                .clickable(onClick = {
                    AppMarketLauncher.openAppMarketPage(
                        context,
                        "com.valnora.ngphone"
                    )
                })
                .padding(horizontal = 10.dp)
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.star),
                "",
                modifier = Modifier.size(30.dp)
            )
            Text(
                text = stringResource(R.string.appRating),
                modifier = Modifier.padding(start = 10.dp),
                style = MaterialTheme.typography.titleMedium
            )
            // Weight 1f takes all width left over by the fixed-size children, which pushes the
            // arrow icon to the right edge.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                "",
                tint = Color.Gray
            )
        }
        // The 0.2dp divider separates this entry from the next one in the list.
        HorizontalDivider(
            color = Color.Gray,
            thickness = 0.2.dp
        )
    }
}
