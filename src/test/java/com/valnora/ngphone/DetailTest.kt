/*
 * Drives the album detail screen through MainActivity under Robolectric. Most tests reach home,
 * open the first album and wait for the page counter "1/3" before acting. The tests check the
 * pager's title, linked caption and counter, that tapping an image hides and brings back the
 * controls, swiping to page two, closing, adding and removing a favourite through the database
 * helper, and saving the picture through the content resolver shadow. Failures are brought about
 * inside offline blocks and judged only by the Retry button or a failure toast.
 */
package com.valnora.ngphone

import android.content.ContentValues
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.valnora.ngphone.database.MyCollectDatabaseHelper
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File

/** C4 photo pager, C5 favourite a photo, C6 download a photo; a failed picture load and a failed download. */
@RunWith(RobolectricTestRunner::class)
class DetailTest {
    companion object {
        /**
         * ContentServer is started once for the whole class, before the first test runs.
         */
        @BeforeClass @JvmStatic fun server() = ContentServer.start()
    }

    // Effects run on a dispatcher driven from the main thread, as on a device: the test rule's default one
    // would go on with the download's report on the IO thread, where no Toast can be made.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    /**
     * Shared start for the tests that need an open album: the counter reads "1/3", the first of
     * three pages.
     */
    private fun openFirstAlbum() {
        rule.reachHome()
        rule.onNodeWithText("冰川與極光").performClick()
        rule.waitForText("1/3")
    }

    @Test
    fun pagerShowsTitleContentAndCountAndTapTogglesTheControls() {
        openFirstAlbum()
        rule.onNodeWithText("冰川").assertExists()
        // The link is marked for taps; Robolectric's text layout is too rough to hit it with a click.
        val content = rule.onNodeWithText("繁體說明：冰川。 http://app.example/photo/7551").fetchSemanticsNode()
        // Reads the URL string annotation over characters 0 to 40 of the caption text; single()
        // fails the test if that range carries no link or more than one.
        val link = content.config[SemanticsProperties.Text].single().getStringAnnotations("URL", 0, 40).single()
        assertEquals("http://app.example/photo/7551", link.item)

        // The first tap on an image hides the controls, which counts as done once no node shows
        // "1/3", with up to 5 seconds allowed.
        rule.onAllNodesWithContentDescription("Network Image").onFirst().performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("1/3").fetchSemanticsNodes().isEmpty() }
        // A second tap brings the counter back.
        rule.onAllNodesWithContentDescription("Network Image").onFirst().performClick()
        rule.waitForText("1/3")

        // A left swipe moves to the next photo, so the counter reads 2/3 and that photo's title
        // shows.
        rule.onAllNodesWithContentDescription("Network Image").onFirst().performTouchInput { swipeLeft() }
        rule.waitForText("2/3")
        rule.onNodeWithText("極光下的營地").assertExists()
        // Close goes back to the album list, and the counter no longer existing shows the pager
        // has left the tree.
        rule.onNodeWithContentDescription("Close Icon").performClick()
        rule.waitForText("冰川與極光")
        rule.onNodeWithText("2/3").assertDoesNotExist()
    }

    @Test
    fun failedPictureLoadShowsRetryAndRetryLoads() {
        // Home is reached outside the offline block, so only opening the album falls inside it;
        // Retry is tapped after the block, where the load is expected to succeed.
        rule.reachHome()
        offline {
            rule.onNodeWithText("冰川與極光").performClick()
            rule.waitForText("Retry")
        }
        rule.onNodeWithText("Retry").performClick()
        rule.waitForText("1/3")
    }

    @Test
    fun heartAddsThenRemovesTheFavourite() {
        openFirstAlbum()
        // Opens the favourites database helper on the activity, so rows can be checked by the
        // first photo's image id 7551.
        val collects = MyCollectDatabaseHelper(rule.activity)
        rule.onNodeWithContentDescription("Favorite Icon").performClick()
        rule.waitForToast("Added to favourites")
        // The stored row carries the title shown on the first page.
        assertEquals("冰川", collects.getCollectByImageId("7551")?.title)
        rule.onNodeWithContentDescription("Favorite Icon").performClick()
        rule.waitForToast("Removed from favourites")
        assertNull(collects.getCollectByImageId("7551"))
    }

    @Test
    fun downloadSavesTheImageToTheGalleryOrReportsFailure() {
        openFirstAlbum()
        // The resolver shadow hands the stream registered for EXTERNAL_CONTENT_URI/1 to whoever
        // opens that uri for writing, so the first insert into the images collection, expected
        // back as row 1, writes its bytes into written.
        val resolver = shadowOf(rule.activity.contentResolver)
        val written = ByteArrayOutputStream()
        resolver.registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), written)
        rule.onNodeWithContentDescription("Download Icon").performClick()
        rule.waitForToast("Saved to Pictures")
        // Exactly one insert must have been made, and its values carry the relative path under
        // Pictures.
        val row: ContentValues = resolver.insertStatements.single().contentValues
        assertEquals("Pictures/NGPhone", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // The saved bytes must equal the served picture file byte for byte.
        assertArrayEquals(File("stubs/backend/www/img/p7551.png").readBytes(), written.toByteArray())

        // A second download inside the offline block must end with the failure toast instead.
        offline {
            rule.onNodeWithContentDescription("Download Icon").performClick()
            rule.waitForToast("Download failed")
        }
    }
}
