/*
 * Shows a full-screen splash ad that closes after a countdown, or sooner when the user taps the ad
 * or the skip label. Every way out ends in the single onAdLoaded callback, so the caller decides
 * what comes next. A LaunchedEffect that starts once drives the countdown and writes the
 * remembered timer and skipDisplay states, which redraw the label each second. The image is picked
 * by orientation and loaded with Coil, with a bundled placeholder as fallback.
 */
package com.valnora.ngphone

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.valnora.ngphone.model.SplashAdData
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    adData: SplashAdData,
    onAdLoaded: () -> Unit
) {
    val context = LocalContext.current
    // Read during composition, so it selects the landscape image adimg4 or the portrait image
    // adimg below.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    val skipText = stringResource(R.string.skip)
    // A blank or non-numeric timeOut falls back to 5, matching the 5000 ms fallback in the effect;
    // remember keeps the count from resetting on recomposition.
    var timer by remember {
        mutableStateOf(adData.timeOut.toLongOrNull() ?: 5L)
    }
    // Built once from the starting timer and then rewritten by the loop, so timer and this text
    // must be updated together.
    var skipDisplay by remember {
        mutableStateOf("$skipText (${timer})")
    }

    LaunchedEffect(key1 = Unit) {
        // Both the empty case and a parse failure give 5000 ms, so any timeOut that is not a whole
        // number acts like "5"; a negative value such as "-2" parses, skips the loop and closes
        // after one second.
        val timeOutMillis = try {
            if (adData.timeOut.isNotEmpty()) {
                adData.timeOut.toLong() * 1000
            } else {
                5000L
            }
        } catch (e: NumberFormatException) {
            println("Invalid timeout value: ${adData.timeOut}")
            5000L
        }

        // Example: timeOut "3" gives 3000 ms, so the label shows 3, then 2 and 1 after each second,
        // and the last second ends in onAdLoaded (3 s total). Values of one or less skip the loop
        // and close after one second.
        var countDownSeconds = timeOutMillis / 1000
        while (countDownSeconds > 1) {
            delay(1000)
            countDownSeconds--
            timer = countDownSeconds
            skipDisplay = "$skipText ($timer)"
        }
        delay(1000)
        onAdLoaded()
    }

    val adImageUrl = if (isLandscape) {
        adData.adimg4
    } else {
        adData.adimg
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        // An empty URL for the current orientation shows only the bundled placeholder at 300 dp,
        // with no link to tap.
        if (adImageUrl.isNotEmpty()) {
            println("Loading ad image from: $adImageUrl")
            // Placeholder and error use the same drawable, so a failed download still fills the
            // screen and stays tappable.
            AsyncImage(
                model = adImageUrl,
                contentDescription = "Splash Ad",
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        // adurl is passed straight to parse; when no app handles the resulting URI
                        // the splash just goes on.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(adData.adurl))
                        try {
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            println("No app opens the ad link: ${adData.adurl}")
                        }
                        // Called whether or not an app opened the link, so a tap on the ad always
                        // ends the splash.
                        onAdLoaded()
                    },
                placeholder = painterResource(R.drawable.placeholder),
                error = painterResource(R.drawable.placeholder),
                contentScale = ContentScale.Fit
            )
        } else {
            Image(
                painter = painterResource(R.drawable.placeholder),
                contentDescription = "Default Image",
                modifier = Modifier.size(300.dp)
            )
        }

        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 40.dp, end = 20.dp)
                .clickable {
                    onAdLoaded()
                },
            contentAlignment = Alignment.TopStart
        ) {
            // This Text and the Box around it both call onAdLoaded, so a tap on the label ends the
            // splash either way.
            Text(
                text = skipDisplay,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.secondary)
                    .padding(10.dp)
                    .clickable { onAdLoaded() },
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }
}
