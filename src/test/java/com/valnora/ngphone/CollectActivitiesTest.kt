/*
 * Robolectric tests of the favourites list and pager. They run against the content server started
 * once for the class, with fresh data before each test. imageIds reads the stored image ids sorted
 * by collect_id, so the database can be checked after the UI changes it. The second test walks
 * through the list, pager, save, share, uncollect and return, and then a save that ends after its
 * screen is destroyed.
 */
package com.valnora.ngphone

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.ToggleButton
import com.valnora.ngphone.util.Config
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CollectActivitiesTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = ContentServer.start()
    }

    @Before fun data() = freshLegacyData()

    private fun imageIds() = SQLiteDatabase.openDatabase(COLLECT_DB, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("select collect_imageid from collect order by collect_id", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
    }

    @Test
    fun noFavouritesShowsTheEmptyAnimation() {
        val list = Robolectric.buildActivity(CollectListActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, list.requireViewById<View>(R.id.collect_nodata_lay).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The empty-state animation is expected to be running once 300 ms of main-looper time have
        // passed.
        assertTrue((list.requireViewById<ImageView>(R.id.collect_nodata_animation).background as AnimationDrawable).isRunning)
    }

    @Test
    fun listsFavouritesNewestFirstAndPagesThemWithSaveShareAndUncollect() {
        Robolectric.buildActivity(CollectListActivity::class.java).setup() // copies the empty database
        // Rows are written straight into the copied database, bypassing the UI.
        SQLiteDatabase.openDatabase(COLLECT_DB, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            for (id in listOf("7551", "7552")) {
                db.execSQL(
                    "insert into collect(collect_imageid,collect_title,collect_content,collect_url,collect_author,collect_thumb,collect_yourshortlink,collect_copyright) values(?,?,?,?,?,?,?,?)",
                    arrayOf(id, "title $id", "content $id", "http://api.example/img/p$id.png", "", "http://api.example/img/p$id.png", "", ""),
                )
            }
        }
        val listActivity = Robolectric.buildActivity(CollectListActivity::class.java).setup().get()
        val rows = listActivity.requireViewById<ListView>(R.id.collect_list)
        assertEquals(2, rows.adapter.count)
        shadowOf(rows).performItemClick(0)
        val opened = shadowOf(listActivity).nextStartedActivityForResult.intent
        assertEquals(CollectPagerActivity::class.java.name, opened.component!!.className)

        val pager = Robolectric.buildActivity(CollectPagerActivity::class.java, opened).setup().get()
        // Row 0 opens as page 1 of 2.
        assertEquals("1/2", pager.requireViewById<TextView>(R.id.tv_page).text.toString())
        assertEquals("title 7552", pager.requireViewById<TextView>(R.id.tv_title).text.toString()) // newest first

        pager.requireViewById<View>(R.id.save_bt).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == pager.getString(R.string.save_image_sucess) }
        // The saved copy is named after the url's last segment and must equal the stub image byte
        // for byte.
        assertArrayEquals(
            File("stubs/backend/www/img/p7552.png").readBytes(),
            File(Config.SDImageLoacal, "p7552.png").readBytes(),
        )
        pager.requireViewById<View>(R.id.share_bt).performClick()
        // The share goes through a chooser, whose wrapped send intent carries the share text.
        val send = shadowOf(pager).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/Share/index/id/7552"))
        waitFor { ShadowToast.getTextOfLatestToast() == pager.getString(R.string.share_completed) }

        val collect = pager.requireViewById<ToggleButton>(R.id.collect_bt)
        assertTrue(collect.isChecked)
        collect.performClick() // uncollect
        // Uncollecting deletes the row at once, leaving only the older id.
        assertEquals(listOf("7551"), imageIds())

        pager.onBackPressed()
        // Leaving the pager returns result code 10, which the list is expected to answer by
        // reloading.
        assertEquals(10, shadowOf(pager).resultCode)
        shadowOf(listActivity).receiveResult(opened, 10, null)
        assertEquals(1, rows.adapter.count)

        // A save that ends after the screen is left still reports: its file is a pipe, read only once the screen is gone.
        val image = File(Config.SDImageLoacal, "p7551.png").apply { delete() }
        // mkfifo needs a Unix host. Writing to a named pipe blocks until something opens it for
        // reading, so the save cannot end early.
        ProcessBuilder("mkfifo", image.path).start().waitFor()
        shadowOf(rows).performItemClick(0)
        val reopened = Robolectric.buildActivity(CollectPagerActivity::class.java, shadowOf(listActivity).nextStartedActivityForResult.intent).setup()
        reopened.get().requireViewById<View>(R.id.save_bt).performClick()
        // The screen is destroyed while the save is still blocked on the pipe.
        reopened.pause().stop().destroy()
        // Cleared so that an earlier success toast cannot satisfy the wait.
        ShadowToast.reset()
        // Opening the pipe for reading lets the blocked write finish. The thread is a daemon, so a
        // hang cannot keep the JVM alive.
        thread(isDaemon = true) { image.readBytes() }
        waitFor { ShadowToast.getTextOfLatestToast() == pager.getString(R.string.save_image_sucess) }
        image.delete()
    }
}
