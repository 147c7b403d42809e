package com.valnora.ngphone

import androidx.compose.ui.test.junit4.ComposeTestRule
import com.valnora.ngphone.network.PictureRetrofitClient
import com.valnora.ngphone.network.SplashRetrofitClient
import okhttp3.OkHttpClient
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import java.lang.reflect.Proxy
import java.net.ServerSocket

// Shared steps of the Compose job tests (with MainRuleSteps.kt).

fun ComposeTestRule.waitForToast(text: String) = waitUntil(20_000) { ShadowToast.getTextOfLatestToast() == text }

/**
 * Runs block with this JVM's http traffic sent to a closed local port as its proxy, so the app's
 * loads fail; the splash, album and picture clients' pooled connections are dropped first.
 */
fun <T> offline(block: () -> T): T {
    // Binds a free port and closes it at once, so connections to that port are refused.
    val closedPort = ServerSocket(0).use { it.localPort }
    // Kept-alive connections would bypass the proxy, so each client's connection pool is emptied
    // first.
    for (service in listOf<Any>(SplashRetrofitClient.splashApiService, unnamed.RetrofitClient.apiService, PictureRetrofitClient.pictureApiService)) {
        val handler = Proxy.getInvocationHandler(service)
        // The service's handler belongs to its Retrofit instance, held in this$0; that Retrofit's
        // call factory is the OkHttpClient.
        val retrofit = handler.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(handler) as Retrofit
        (retrofit.callFactory() as OkHttpClient).connectionPool.evictAll()
    }
    // OkHttp's default proxy selector honours these properties, for http URLs only.
    System.setProperty("http.proxyHost", "127.0.0.1")
    System.setProperty("http.proxyPort", closedPort.toString())
    try {
        return block()
    } finally {
        // Cleared even when block throws, so later tests reach the server again.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }
}
