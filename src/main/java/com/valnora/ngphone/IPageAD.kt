/*
 * Shows a dimmed full-screen overlay holding an ad image and a close icon. Tapping the image opens
 * the ad's link in another app, and tapping the icon dismisses the overlay. Either path hides the
 * overlay and then calls onAdClose. The tablet check decides both the frame's aspect ratio and
 * which image field is loaded. Visibility lives in local remembered state, so the overlay stays
 * hidden for as long as this composable stays in composition, whatever the caller does.
 */
package com.valnora.ngphone

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import com.valnora.ngphone.model.Ad
import com.valnora.ngphone.utils.DeviceType

@Composable
fun IPageAD(adData: Ad, onAdClose: () -> Unit) {

    var showDialog = remember { mutableStateOf(true) }
    var context = LocalContext.current
    val isTablet = DeviceType.isTablet(context.resources.configuration)

    println("isTablet:" + isTablet)

    // Once the flag is false, nothing is emitted here; by then onAdClose has already run from one
    // of the two tap handlers.
    if(showDialog.value) {
        Box(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.5f))
                .fillMaxSize()
                .padding(40.dp)
                .zIndex(1f), // Make sure the dialog is above other content
            contentAlignment = Alignment.Center
        ) {
            // The aspect ratio is width over height. A tablet gets a square frame, and elsewhere a
            // 300dp-wide frame is about 438dp tall (300 / 0.685). The border is applied before the
            // padding, so the image sits 8dp inside the 8dp border.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .aspectRatio(ratio = if (isTablet) 1f else 0.685f )
                    .border(
                        8.dp,
                        color = MaterialTheme.colorScheme.secondary)
                    .shadow(
                        8.dp,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .padding(8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // adimg2 is the tablet image and adimg1 is used otherwise.
                val imageUrl = if (isTablet) adData.adimg2 else adData.adimg1
                // The handler is rebuilt whenever the ad, the context or the callback changes.
                // showDialog is the same remembered state object across recompositions, so it
                // needs no key.
                val onClick = remember(adData, context, onAdClose) {
                    {
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(adData.adurl))
                        // The overlay closes and onAdClose runs only after startActivity returns.
                        // If no app handles the link, the overlay stays open and only the close
                        // icon dismisses it.
                        try {
                            context.startActivity(browserIntent)
                            showDialog.value = false
                            onAdClose()
                        } catch (e: ActivityNotFoundException) {
                            println("No app opens the ad link: ${adData.adurl}")
                        }
                    }
                }

                // Load the image using Coil
                val placeholderAndErrorImage = painterResource(R.drawable.placeholder)
                // One painter serves as both placeholder and error image, so a failed load looks
                // the same as one still loading. Crop fills the frame and trims whatever
                // overflows.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = "Splash Ad",
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(onClick = onClick),
                    placeholder = placeholderAndErrorImage,
                    error = placeholderAndErrorImage,
                    contentScale = ContentScale.Crop
                )

                // This handler closes the overlay without opening the link, and it is keyed only
                // on the callback.
                val onPress = remember(onAdClose) {{
                    showDialog.value = false
                    onAdClose()
                }}

                // It is declared after the image in the same Box, so it draws on top of the
                // image's top-right corner and gets taps there first.
                Box(
                    modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(5.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The clickable comes after size and padding. The tappable area is therefore
                    // the inner 30dp square, while the tinted background covers the full 40dp.
                    Icon(
                        imageVector = Icons.Outlined.Close,
                        contentDescription = "Close",
                        modifier = Modifier
                            .background(
                                MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)
                            )
                            .size(40.dp)
                            .padding(5.dp)
                            .clickable(onClick = onPress),
                        tint = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
        }
    }
}
