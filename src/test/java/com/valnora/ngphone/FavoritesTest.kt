/*
 * Tests the favourites screen on its own. A Collect row is inserted straight through the database
 * helper, and then FavoritesScreen is set as the activity's content. The test checks the row's
 * title and formatted date, opens its Details to see the id and the source link, copies the id to
 * the clipboard, and deletes the row until the empty text shows and the table is empty.
 */
package com.valnora.ngphone

import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.compose.rememberNavController
import com.valnora.ngphone.database.Collect
import com.valnora.ngphone.database.MyCollectDatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C7 favourites list, down to its empty state. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = ContentServer.start()
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun favouriteShowsWithDetailsCopiesItsIdAndDeletes() {
        rule.reachHome()
        val collects = MyCollectDatabaseHelper(rule.activity)
        // Of these positional values the test checks the id 7551, the title and the last URL,
        // which the details show as the source.
        val saved = Collect("7551", "冰川", "", "http://api.example/img/p7551.png", "Lin", "", "http://app.example/author/lin")
        collects.insertCollect(saved)
        // Nothing in the app's reach navigates to Screen.Favorites.route, so the route's screen is shown itself.
        rule.runOnUiThread { rule.activity.setContent { FavoritesScreen(rememberNavController()) } }
        rule.waitForText("冰川")
        // The date text is built with formatTimestamp from the collectDate the Collect carries, so
        // no date is hard-coded.
        rule.onNodeWithText(formatTimestamp(saved.collectDate)).assertExists()

        rule.onNodeWithText("Details").performClick()
        rule.waitForText("7551")
        rule.onNodeWithText("Source: \nhttp://app.example/author/lin").assertExists()
        // The button is scrolled to before the click, in case the opened details push it out of
        // view.
        rule.onNodeWithContentDescription("Copy").performScrollTo().performClick()
        rule.waitForToast("Copied")
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("7551", clipboard.primaryClip!!.getItemAt(0).text)

        rule.onNodeWithContentDescription("Delete").performScrollTo().performClick()
        rule.waitForText("No favourites yet")
        // Deleting must reach the database, not only the list.
        assertTrue(collects.getAllCollects().isEmpty())
    }
}
