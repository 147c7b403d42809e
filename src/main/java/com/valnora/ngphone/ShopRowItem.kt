/*
 * Renders a lazy-list row that opens an online store page in an external app. It picks the store
 * address from the country code that Utils.getUserCountry returns. The address is computed again
 * on each recomposition, and the click lambda captures it along with the context. It builds a view
 * intent and starts it only when the package manager resolves an activity; otherwise it prints a
 * message. The layout matches the About row but adds no trailing spacer.
 */
package com.valnora.ngphone

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import com.valnora.ngphone.utils.Utils

@Composable
fun LazyItemScope.ShopRowItem(context: Context) {
    // Only the exact string "CN" selects the first address; any other value, including a lowercase
    // code, falls through to the default.
    val url = when(Utils.getUserCountry()) {
        "CN" -> "https://store-cn.example"
        else -> "https://store.example"
    }
    // goBrowser is a plain lambda that is rebuilt on every recomposition and runs only when the
    // row is tapped.
    val goBrowser = {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        // 检查是否有应用可以处理这个意图（确保至少有一个浏览器应用）
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            // println writes to standard output, not to the screen, so a tap on a device with no
            // handler has no visible effect.
            println("没有浏览器应用可以打开网页")
        }
    }
    // clickable is applied before padding, so the padded area also responds to taps.
    Row(modifier = Modifier
        .clickable(onClick = goBrowser)
        .padding(horizontal = 10.dp)
        .padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(R.drawable.shopping), contentDescription = "", Modifier.size(30.dp))
        Text(
            stringResource(R.string.officialOnlineStore),
            Modifier.padding(start = 10.dp),
            style = MaterialTheme.typography.titleMedium
        )
        // The weighted spacer consumes the remaining width, so the arrow stays at the end edge.
        Spacer(Modifier.weight(1f))
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "", tint = Color.Gray)
    }

    // No spacer follows this divider.
    HorizontalDivider(thickness = 0.2.dp, color = Color.Gray)
}
