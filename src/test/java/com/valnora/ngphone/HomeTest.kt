/*
 * Tests the home album grid with an empty compose rule, launching MainActivity through
 * ActivityScenario inside each test so that a test can launch it within an offline block.
 * launchHome dismisses the notification prompt. The tests then page with the Load more footer, tap
 * an album and read the isread table, call the Retrofit client directly, and check how a failed
 * load is handled with and without an earlier successful page.
 */
package com.valnora.ngphone

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.valnora.ngphone.database.MyDatabaseHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C2 home album grid, C3 open an album; a failed album load with and without the offline cache. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = ContentServer.start()
    }

    // The activity is started in each test, so a test can cut the network off before it starts.
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Polls the semantics tree for up to 20 seconds until at least one node shows the text.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Starts the app and answers the notification prompt that home shows. */
    private fun launchHome(): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitForText("暂不开启")
        rule.onNodeWithText("暂不开启").performClick()
        return scenario
    }

    @Test
    fun homeShowsTheFirstPageAndTheFooterAppendsTheNext() {
        launchHome()
        waitForText("冰川與極光")
        // The footer appends the next page; the first album staying shows the grid grew rather
        // than being replaced.
        rule.onNodeWithText("Load more").performClick()
        waitForText("深海魚群")
        rule.onNodeWithText("冰川與極光").assertExists()
    }

    @Test
    fun aLaterPageThatFailsFallsBackToTheCacheAndPagingGoesOnFromIt() {
        launchHome()
        waitForText("冰川與極光")
        rule.onNodeWithText("Load more").performClick()
        waitForText("深海魚群")
        // Inside the offline block the next Load more is expected to fail and the grid to fall
        // back, so the second page's album leaves the screen; after the block, Load more brings it
        // back.
        offline {
            // Load more is scrolled to first, since the added page may have pushed the footer out
            // of view.
            rule.onNode(hasScrollAction()).performScrollToNode(hasText("Load more"))
            rule.onNodeWithText("Load more").performClick()
            rule.waitUntil(20_000) { rule.onAllNodesWithText("深海魚群").fetchSemanticsNodes().isEmpty() }
        }
        rule.onNodeWithText("Load more").performClick()
        waitForText("深海魚群")
    }

    @Test
    fun theNetworkPackagesAlbumClientLoadsAPage() = runBlocking {
        // Calls the service directly for page "1" of "jiekou/main/" and checks the first album's
        // title.
        assertEquals("冰川與極光", com.valnora.ngphone.network.RetrofitClient.apiService.getAlbums("jiekou/main/", "1").album[0].title)
    }

    @Test
    fun tappingAnAlbumMarksItReadAndOpensItsPictures() {
        launchHome()
        waitForText("冰川與極光")
        rule.onNodeWithText("冰川與極光").performClick()
        waitForText("1/3")
        val db = MyDatabaseHelper(ApplicationProvider.getApplicationContext()).readableDatabase
        // Exactly one row must be in isread, holding the tapped album's id 755.
        db.rawQuery("select id from isread", null).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("755", it.getString(0))
        }
    }

    @Test
    fun failedLoadWithoutCacheShowsRetryAndRetryLoads() {
        offline {
            launchHome()
            waitForText("Retry")
        }
        rule.onNodeWithText("Retry").performClick()
        waitForText("冰川與極光")
    }

    @Test
    fun failedLoadShowsTheCachedFirstPage() {
        // ActivityScenario is Closeable, so use closes this first launch once the page shows; it
        // serves only to have one successful load before the offline launch.
        launchHome().use { waitForText("冰川與極光") }
        offline {
            launchHome()
            waitForText("冰川與極光")
            // No Retry means the cached page was shown instead of the error.
            rule.onNodeWithText("Retry").assertDoesNotExist()
        }
    }
}
