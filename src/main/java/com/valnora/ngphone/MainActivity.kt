/*
 * Starts the app. On a fresh start it calls initJPush and initializeUmeng, then begins copying
 * databases on the IO dispatcher and builds the Compose tree. The splash route fetches the splash
 * ad and waits for the copy to finish. It then shows SplashScreen, or goes straight to home if the
 * fetch fails, and splash is dropped from the back stack either way. One activity-scoped
 * IPageAdViewModel is shared by the home and detail routes. The darkMode state drives the theme
 * and is handed to the day-mode screen. PushScreen is drawn over every route except splash.
 */
package com.valnora.ngphone

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.valnora.ngphone.model.IPageAdViewModel
import com.valnora.ngphone.model.SplashAdData
import com.valnora.ngphone.network.SplashRetrofitClient
import com.valnora.ngphone.network.WebViewScreen
import com.valnora.ngphone.ui.navigation.Screen
import com.valnora.ngphone.utils.UserSettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Without keys, the manager is built once per composition location with the context seen at first
 * composition.
 */
@Composable
fun rememberUserSettingsManager(): UserSettingsManager {
    val context = LocalContext.current
    return remember { UserSettingsManager(context) }
}

/**
 * The Compose entry point: the app's theme around one NavHost, starting at the splash ad.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is non-null only when the activity is recreated, for example after rotation,
        // so these two calls are not repeated then.
        if (savedInstanceState == null) {
            (application as MyApplication).initJPush()
            (application as MyApplication).initializeUmeng()
        }
        // The splash waits for this before going on, so no database helper opens a missing file.
        val databasesCopied = lifecycleScope.async(Dispatchers.IO) { copyDatabases(applicationContext) }

        setContent {
            val settingsManager = rememberUserSettingsManager()
            // The saved setting is read once. After that, only writes to this state change the
            // theme during the activity's life.
            val darkMode = remember { mutableStateOf(settingsManager.getSettingBoolean("darkMode", false)) }
            MaterialTheme(
                colorScheme = if (darkMode.value) darkColorScheme()
                else lightColorScheme(primary = Color(0xFF2563EB), secondary = Color(0xFF64748B))
            ) {
                val navController = rememberNavController()
                // Activity-scoped, so the detail routes count into the same view count that home reads.
                val iPageAdViewModel: IPageAdViewModel = viewModel()
                // Removing splash inclusively means Back from home leaves the app instead of
                // returning to the splash. This path serves both the failed fetch and
                // SplashScreen's onAdLoaded.
                val goHome = {
                    navController.navigate("home") { popUpTo("splash") { inclusive = true } }
                }
                NavHost(navController = navController, startDestination = "splash") {
                    composable("splash") {
                        var adData by remember { mutableStateOf<SplashAdData?>(null) }
                        // The Unit key runs the fetch once each time the splash destination enters
                        // composition.
                        LaunchedEffect(Unit) {
                            // Any exception becomes null and takes the same route to home as an
                            // unsuccessful response.
                            val response = try {
                                SplashRetrofitClient.splashApiService.getSplashAdData()
                            } catch (e: Exception) {
                                null
                            }
                            // The await runs even when the fetch failed, so neither home nor the
                            // ad opens before the copy completes.
                            databasesCopied.await()
                            val body = response?.body()
                            // Navigation must run on the main thread, wherever the fetch resumed.
                            withContext(Dispatchers.Main) {
                                // A 404 gives a non-null but unsuccessful response, and a 200 with
                                // an empty body gives a null body; both go home.
                                if (response != null && response.isSuccessful && body != null) adData = body else goHome()
                            }
                        }
                        // The screen stays blank until both the fetch and the database copy have
                        // finished.
                        adData?.let { SplashScreen(it, onAdLoaded = goHome) }
                    }
                    composable("home") { MainScreen(navController, iPageAdViewModel) }
                    composable("detail/{pictureId}") { entry ->
                        val viewCount = iPageAdViewModel.viewCount.collectAsState()
                        // The Unit key makes this run once per detail entry.
                        // ViewCountDisposableEffect's result is what runs when the entry leaves
                        // composition.
                        DisposableEffect(Unit) { ViewCountDisposableEffect(iPageAdViewModel, viewCount) }
                        // pictureId is passed through as null if the argument is absent.
                        DetailScreen(navController, entry.arguments?.getString("pictureId"))
                    }
                    composable(Screen.Settings.route) { SettingsScreen(navController) }
                    composable(Screen.About.route) { AboutScreen(navController) }
                    composable(Screen.Favorites.route) { FavoritesScreen(navController) }
                    // The MutableState itself is passed, so a write on that screen recomposes the
                    // MaterialTheme above.
                    composable("daymode") { DayModeScreen(navController, darkMode) }
                    // Navigation has already decoded the Uri.encode'd path argument.
                    composable("webview/{url}") { entry ->
                        WebViewScreen(entry.arguments?.getString("url") ?: "", navController, viewModel())
                    }
                }
                val currentEntry by navController.currentBackStackEntryAsState()
                // route is the pattern, such as "detail/{pictureId}", not the filled-in path. It
                // is null until the graph has a current entry.
                val route = currentEntry?.destination?.route
                // Composed from the first arrival at home for the rest of the activity, so once
                // answered the prompt does not come back each time home is shown again.
                if (route != null && route != "splash") {
                    PushScreen()
                }
            }
        }
    }
}
