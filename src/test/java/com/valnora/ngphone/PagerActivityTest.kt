/*
 * Drives the legacy PagerActivity for album 755, built with Robolectric.buildActivity from intent
 * extras, after freshLegacyData clears the favourites file before each test. Because fetches run
 * on real threads, checks wait through waitFor while the main looper is idled. The tests page,
 * double-tap zoom and pan an image, toggle the captions, save and share a picture, handle the
 * advert page and a configuration change, add and remove a favourite row in COLLECT_DB, and expect
 * the no-data overlay for an album id the server lacks.
 */
package com.valnora.ngphone

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.test.core.app.ApplicationProvider
import com.valnora.ngphone.util.Config
import com.valnora.ngphone.view.ImageViewTouch
import com.valnora.ngphone.view.ViewPager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PagerActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = ContentServer.start()
    }

    /**
     * Runs before every test, so a collect row from one test can't show up in the next.
     */
    @Before fun data() = freshLegacyData()

    /**
     * Builds the activity through setup with the album id and the adshow flag; the other extras
     * are fixed, with a size of 1080 by 1920.
     */
    private fun start(id: String, adshow: String = "NO") = Robolectric.buildActivity(
        PagerActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), PagerActivity::class.java)
            .putExtra("id", id).putExtra("adshow", adshow).putExtra("Isimagetext", true)
            .putExtra("lauguage", "").putExtra("width", 1080).putExtra("high", 1920),
    ).setup().get()

    /**
     * Sends a DOWN at (200, 200) at time down, then each action in moves 30 ms later with x
     * shifted by its dx; for example two MOVEs of -60 and an UP of 0 give x of 140, 80 and 80, a
     * 120-pixel drag to the left.
     */
    private fun touch(view: View, down: Long, vararg moves: Pair<Int, Float>) {
        var x = 200f
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 200f, 0))
        for ((action, dx) in moves) {
            x += dx
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, action, x, 200f, 0))
        }
    }

    /**
     * A tap is a DOWN and an UP at the same point 30 ms apart.
     */
    private fun tap(view: View, down: Long) = touch(view, down, MotionEvent.ACTION_UP to 0f)

    @Test
    fun pagesZoomsTogglesSavesAndSharesTheAlbum() {
        val activity = start("755")
        val page = activity.requireViewById<TextView>(R.id.tv_page)
        // The page label is expected with a trailing space, as "1/3 ".
        waitFor { page.text.toString() == "1/3 " }
        assertEquals("冰川", activity.requireViewById<TextView>(R.id.tv_title).text.toString())
        val pager = activity.requireViewById<ViewPager>(R.id.pager)
        assertEquals(4, pager.adapter!!.count) // three pictures and the closing page

        // Without smooth scroll the label updates at once, so it is read without waiting.
        pager.setCurrentItem(1, false)
        assertEquals("2/3 ", page.text.toString())
        // layviews maps a page index to its view; index 1 is the second picture.
        val image = activity.layviews.getValue(1).requireViewById<ImageViewTouch>(R.id.image)
        waitFor { image.mBitmapDisplayed.bitmap != null } // universal-image-loader's picture

        // Event times start from the current uptime, and later gestures are spaced 1 to 2 seconds
        // apart so they aren't joined to the double tap.
        val t = SystemClock.uptimeMillis()
        tap(pager, t)
        tap(pager, t + 100) // double tap zooms
        // The zoomed scale must be 3, within 0.01.
        assertEquals(3f, image.scale, 0.01f)
        // Index 2 of the nine matrix values is the x translation, so a leftward drag of the zoomed
        // image must lower it.
        val before = image.imageViewMatrix.let { m -> FloatArray(9).also(m::getValues)[2] }
        touch(pager, t + 1000, MotionEvent.ACTION_MOVE to -60f, MotionEvent.ACTION_MOVE to -60f, MotionEvent.ACTION_UP to 0f)
        val after = image.imageViewMatrix.let { m -> FloatArray(9).also(m::getValues)[2] }
        assertTrue("panned", after < before)

        val captions = activity.requireViewById<View>(R.id.introduce_ly)
        // A single tap hides the captions, and 1000 ms of looper time lets the hiding finish
        // before the check; a second tap 2 seconds later shows them again within 400 ms.
        tap(pager, t + 2000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(View.GONE, captions.visibility)
        tap(pager, t + 4000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(View.VISIBLE, captions.visibility)

        // Save writes the picture on screen, p7552.png, into Config.SDImageLoacal; once the
        // success toast shows, the copy must match the served file byte for byte.
        activity.requireViewById<View>(R.id.save_bt).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.save_image_sucess) }
        assertArrayEquals(File("stubs/backend/www/img/p7552.png").readBytes(), File(Config.SDImageLoacal, "p7552.png").readBytes())

        // Share starts a chooser wrapping a send intent whose text ends with the share path of
        // photo 7552; the completed toast is awaited afterwards.
        activity.requireViewById<View>(R.id.share_bt).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/Share/index/id/7552"))
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.share_completed) }
    }

    @Test
    fun theAdvertPageTakesARotationAndATap() {
        // With adshow YES the album has a fourth counted page, so the label reads 1/4.
        val activity = start("755", adshow = "YES")
        waitFor { activity.requireViewById<TextView>(R.id.tv_page).text.toString() == "1/4 " }
        val pager = activity.requireViewById<ViewPager>(R.id.pager)
        pager.setCurrentItem(3, false) // the advert page, which has no type
        tap(pager, SystemClock.uptimeMillis()) // a tap there does nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // onConfigurationChanged is given the current portrait configuration; afterwards the
        // captions stay hidden and the title shows.
        activity.onConfigurationChanged(activity.resources.configuration) // portrait
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.introduce_ly).visibility)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.title).visibility)
    }

    @Test
    fun collectThenUncollectAddsAndRemovesTheRow() {
        val activity = start("755")
        waitFor { activity.requireViewById<TextView>(R.id.tv_page).text.isNotEmpty() }
        val collect = activity.requireViewById<ToggleButton>(R.id.collect_bt)
        // Opens COLLECT_DB read-only on each call and lists every collect_imageid, so each
        // assertion sees the stored rows at that moment.
        fun rows() = SQLiteDatabase.openDatabase(COLLECT_DB, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("select collect_imageid from collect", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
        }
        collect.performClick()
        // Collecting on the first page stores the first picture's id 7551.
        assertEquals(listOf("7551"), rows())
        collect.performClick()
        assertFalse(collect.isChecked)
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun aFailedLoadShowsTheNoDataOverlay() {
        val activity = start("1") // no such album on the server
        val overlay = activity.requireViewById<View>(R.id.pager_noload)
        waitFor { overlay.visibility == View.VISIBLE }
        // The loading view is hidden, and the no-network text is the latest toast.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.loaddata).visibility)
        assertEquals(activity.getString(R.string.no_net), ShadowToast.getTextOfLatestToast())
    }
}
