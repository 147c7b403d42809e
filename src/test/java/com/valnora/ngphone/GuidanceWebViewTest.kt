/*
 * Covers two legacy view-based activities built with Robolectric.buildActivity: the guidance pager
 * and the web view that shows an ad URL. The guidance test checks that the adapter has four pages
 * and that the activity finishes when the last page is reached or when the clickable child is
 * tapped on the third page. The web view tests pass the URL and a type as extras. They then check
 * the loaded URL, the menu's back, refresh and open-in-browser actions, and which activities are
 * started when leaving with type 2 or type 1.
 */
package com.valnora.ngphone

import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GuidanceWebViewTest {
    @Test
    fun guidanceClosesOnTheBlankFourthPageOrATapOnTheThird() {
        val swiped = Robolectric.buildActivity(GuidanceActivity::class.java).setup().get()
        val pager = swiped.requireViewById<ViewPager>(R.id.guid_vp)
        assertEquals(4, pager.adapter!!.count)
        // With smoothScroll false the page is selected at once; index 2 is the third page, which
        // must not finish the activity.
        pager.setCurrentItem(2, false)
        assertFalse(swiped.isFinishing)
        // Reaching index 3, the fourth and last page, finishes the activity.
        pager.setCurrentItem(3, false)
        assertTrue(swiped.isFinishing)

        val tapped = Robolectric.buildActivity(GuidanceActivity::class.java).setup().get()
        val pager2 = tapped.requireViewById<ViewPager>(R.id.guid_vp)
        pager2.setCurrentItem(2, false)
        (0 until pager2.childCount).map(pager2::getChildAt).single { it.hasOnClickListeners() }.performClick()
        assertTrue(tapped.isFinishing)
    }

    /**
     * Builds WebViewActivity through setup with the ad URL under "adurl" and the given "type"
     * extra.
     */
    private fun web(type: Int) = Robolectric.buildActivity(
        WebViewActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
            .putExtra("adurl", "http://app.example/ad/splash.html").putExtra("type", type),
    ).setup().get()

    @Test
    fun webViewLoadsTheUrlAndItsMenuActs() {
        val activity = web(2)
        val webView = shadowOf(activity.requireViewById<WebView>(R.id.ad_webview))
        assertEquals("http://app.example/ad/splash.html", webView.lastLoadedUrl)
        val menu = activity.requireViewById<View>(R.id.operate_lay)
        // Opens the menu and lets 400 ms of main looper time pass, so that any delayed showing has
        // run before visibility is checked.
        fun open() {
            activity.requireViewById<View>(R.id.main_set_bt).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            assertEquals(View.VISIBLE, menu.visibility)
        }
        open()
        // The WebView shadow reports it can go back only when told so; the back item must then
        // call goBack once and hide the menu within 600 ms.
        webView.setCanGoBack(true)
        activity.requireViewById<View>(R.id.operate_goback).performClick()
        assertEquals(1, webView.goBackInvocations)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(View.GONE, menu.visibility)
        open()
        activity.requireViewById<View>(R.id.operate_refresh).performClick()
        assertEquals(1, webView.reloadInvocations)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        open()
        // The browser item must start an ACTION_VIEW intent for the same URL.
        activity.requireViewById<View>(R.id.operate_systemweb).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("http://app.example/ad/splash.html", browser.dataString)

        activity.onBackPressed() // type 2: nothing else opens
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingWithType1OpensMainAndTheGuidanceOnTheFirstRunOnly() {
        // On the test's first type 1 activity, leaving by back must start two activities,
        // MainActivity and then GuidanceActivity.
        val first = web(1)
        first.onBackPressed()
        // the most recent start comes first
        assertEquals(GuidanceActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        // A second type 1 activity, left through its return button, starts MainActivity only; the
        // null read afterwards shows nothing else was queued.
        val later = web(1)
        later.requireViewById<View>(R.id.return_bt).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        assertNull(shadowOf(later).nextStartedActivity)
        assertTrue(later.isFinishing)
    }
}
