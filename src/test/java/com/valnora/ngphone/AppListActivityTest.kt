/*
 * Robolectric tests of AppListActivity against the content server started once for the class. One
 * test lists the recommended apps and opens a download; the other feeds a broken list.
 */
package com.valnora.ngphone

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppListActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = ContentServer.start()
    }

    @Test
    fun listsTheRecommendedAppsAndOpensADownload() {
        val activity = Robolectric.buildActivity(AppListActivity::class.java).setup().get()
        val list = activity.requireViewById<ListView>(R.id.applist_listview)
        // Waits for both rows before reading the first one's name.
        waitFor { list.childCount == 2 }
        assertEquals("Star Map", list.getChildAt(0).requireViewById<TextView>(R.id.applist_item_name).text.toString())
        // Clicking the second row must start a VIEW intent for that app's apk url.
        shadowOf(list).performItemClick(1)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("http://app.example/down/tidetable.apk", view.dataString)
    }

    @Test
    fun aBrokenListShowsTheNoAppDataToast() {
        // A lone brace is not complete JSON, so the list cannot be read.
        val activity = servedAs("jiekou/recommend/ad1.html", "{") {
            Robolectric.buildActivity(AppListActivity::class.java).setup().get().also { a ->
                waitFor { ShadowToast.getTextOfLatestToast() == a.getString(R.string.no_appdata) }
            }
        }
        // The failed load leaves the adapter empty.
        assertEquals(0, activity.requireViewById<ListView>(R.id.applist_listview).adapter.count)
    }
}
