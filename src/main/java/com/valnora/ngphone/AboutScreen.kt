package com.valnora.ngphone

import android.annotation.SuppressLint
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.valnora.ngphone.utils.VersionUtils
import androidx.compose.material3.ExperimentalMaterial3Api

/**
 * Entry composable for the About route; it needs the NavController both to go back and to open the
 * link pages.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(navController: NavController) {
    // The content lambda receives the Scaffold's inner padding, and AboutContent applies it so the
    // body starts below the top bar instead of underneath it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(stringResource(R.string.about))
                },
                navigationIcon = {
                    IconButton(onClick = {
                        navController.popBackStack()
                    }) {
                        Icon(Icons.Filled.ArrowBack, "返回")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    actionIconContentColor = MaterialTheme.colorScheme.onPrimary
                ),
            )
        }
    ) { it ->
        AboutContent(Modifier.padding(it),navController)
    }
}


@SuppressLint("RememberReturnType")
@Composable
private fun AboutContent(modifier: Modifier = Modifier, controller:NavController) {
    // Taps on the version line; the developer line shows after exactly seven
    val countClickTimes = remember { mutableStateOf(0) }
    // The spacer weights 1, 2 and 1 share the leftover height in a 1:2:1 ratio. The header group
    // therefore sits about a quarter of the way down, the links follow after a larger gap, and the
    // footer text lands at the bottom edge.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
//        Header
        Spacer(Modifier.weight(1f))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.logot),
                contentDescription = "logo",
                modifier = Modifier.size(138.dp)
            )
            Text(
                text = stringResource(R.string.app_name2),
                style = MaterialTheme.typography.titleLarge,
            )
            // Joins the localized version label, the version name and the version code in
            // parentheses. For example, a name of 1.2 and a code of 5 give the label followed by
            // "1.2 (5)".
            Text(
                text = stringResource(R.string.version) + VersionUtils.getVersionName() + " (" + VersionUtils.getVersionCode() + ")",
                modifier = Modifier
                    .padding(top = 10.dp, bottom = 0.dp)
                    .clickable {
                        // The count is never reset or capped, so an eighth tap hides the developer
                        // line again and it stays hidden after that. The value is held with
                        // remember only, so it is lost when the composition is recreated, for
                        // example on a configuration change.
                        countClickTimes.value = countClickTimes.value + 1
                    },
                color = Color.Gray,
                style = MaterialTheme.typography.bodySmall
            )
            // Equality rather than a greater-or-equal check is what limits the credit to the
            // seventh tap alone.
            if (countClickTimes.value == 7) {
                Text(
                    stringResource(R.string.developer),
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        Spacer(Modifier.weight(2f))
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.padding(vertical = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // All three link rows follow the same pattern: a 20dp icon, a 5dp gap, a label,
                // and a click handler that opens a fixed address in the webview route.
                Row(
                    modifier = Modifier
                        .clickable {
                            val url = "http://app.example/policy/"
                            // Uri.encode escapes characters such as ':' and '/'. This keeps the
                            // whole address inside the single route segment after "webview/", so
                            // the router does not split it into extra path segments.
                            val encodedUrl= Uri.encode(url)
                            controller.navigate("webview/$encodedUrl")
                        }
                        .padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(painterResource(R.drawable.shield),"", modifier = Modifier.size(20.dp))
                    // A start padding on an empty Spacer produces the same 5dp horizontal gap that
                    // the second row gets from width.
                    Spacer(Modifier.padding(start = 5.dp))
                    Text(text = stringResource(R.string.privacyPolicy), style = MaterialTheme.typography.bodyMedium)
                }
                Row(
                    modifier = Modifier
                        .clickable {
                            val url = "http://app.example/policy_iOS/UA.html"
                            val encodedUrl= Uri.encode(url)
                            controller.navigate("webview/$encodedUrl")
                        }
                        .padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(painterResource(R.drawable.copyright),"", modifier = Modifier.size(20.dp))
                    Spacer(Modifier.width(5.dp))
                    Text(text = stringResource(R.string.userAgreement), style = MaterialTheme.typography.bodyMedium)
                }
                // This last row has zero bottom padding, because the enclosing column's 10dp
                // vertical padding already separates it from the footer spacer.
                Row(
                    modifier = Modifier
                        .clickable {
                            val url = "http://app.example/policy_iOS/contact_us.html"
                            val encodedUrl= Uri.encode(url)
                            controller.navigate("webview/$encodedUrl")
                        }
                        .padding(bottom = 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(painterResource(R.drawable.message),"", modifier = Modifier.size(20.dp))
                    Spacer(Modifier.padding(start = 5.dp))
                    Text(text = stringResource(R.string.contactFeedback), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }

//        Footer
        Spacer(Modifier.weight(1f))
        Text(
            text = stringResource(R.string.copyright),
            color = Color.Gray,
            style = MaterialTheme.typography.labelSmall
        )
        // The 20dp bottom padding keeps the email line clear of the screen's bottom edge.
        Text(
            text = stringResource(R.string.email),
            modifier = Modifier.padding(top = 2.dp, bottom = 20.dp),
            color = Color.Gray,
            style = MaterialTheme.typography.labelSmall
        )
    }

}
