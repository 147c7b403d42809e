/*
 * Drives MainActivity under Robolectric through the settings sub-screens and the two top-bar
 * actions. Each test checks both what the Compose UI shows and the effects outside it: saved
 * preferences, the WebView's loaded URL and history, and the intents the activity starts.
 * ContentServer is started once for the class, so the WebView loads pages from local files. Most
 * tests open a row through openSettingsRow, then recreate the activity or read the shadow objects
 * to confirm the state outlives the screen.
 */
package com.valnora.ngphone

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C9 day mode, C10 about, C11 in-app web view, C12 shop, C15 notification prompt. */
@RunWith(RobolectricTestRunner::class)
class SettingsRoutesTest {
    companion object {
        /**
         * Runs once per class. start is synchronized and returns quietly on BindException, so each
         * test class can call it even when a server already holds the port.
         */
        @BeforeClass @JvmStatic fun server() = ContentServer.start()
    }

    /**
     * Launches a fresh MainActivity for each test; rule.activity and rule.activityRule.scenario
     * below refer to this launch.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Top-bar button index 1 must lead to a screen listing title. Waiting for the text before
     * clicking avoids looking up a node that is not composed yet.
     */
    private fun openSettingsRow(title: String) {
        rule.reachHome()
        rule.topBarButton(1).performClick()
        rule.waitForText(title)
        rule.onNodeWithText(title).performClick()
    }

    /**
     * Polls for up to 10 seconds until the current WebView's last loaded URL equals url. A missing
     * WebView yields null, which never matches, so the wait keeps going rather than failing early;
     * waitUntil throws on timeout.
     */
    private fun webViewShows(url: String) =
        rule.waitUntil(10_000) { rule.webView()?.let { shadowOf(it).lastLoadedUrl } == url }

    @Test
    fun dayModeChoiceIsSavedAndTheThemeReadsItBack() {
        openSettingsRow("Day and night mode")
        rule.waitForText("Dark mode")
        // onNode fails if more than one toggleable node matches, so this screen must hold exactly
        // one switch; it starts off and one click turns it on.
        rule.onNode(isToggleable()).assertIsOff().performClick().assertIsOn()
        val settings = rule.activity.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
        // The default false makes a missing darkMode key fail the check, so the value must really
        // be written to "user_settings".
        assertTrue(settings.getBoolean("darkMode", false))
        // A new activity builds its theme state from the saved choice.
        rule.activityRule.scenario.recreate()
        // Waiting for the label again confirms the recreated activity is back on the same screen
        // before the switch is read.
        rule.waitForText("Dark mode")
        // On after recreation means the new activity read the saved value rather than keeping
        // in-memory state.
        rule.onNode(isToggleable()).assertIsOn()
    }

    @Test
    fun aboutShowsVersionDeveloperAfterSevenTapsAndItsLinksOpenTheWebView() {
        openSettingsRow("About")
        rule.waitForText("Version 1.0 (1)")
        // Seven taps on the version label trigger the developer credit asserted next.
        repeat(7) { rule.onNodeWithText("Version 1.0 (1)").performClick() }
        rule.onNodeWithText("Developed by the NG Phone team").assertExists()
        // Each label is paired with the exact URL the WebView must load. After each link, Close
        // must return to About, checked by waiting for the same label before the next click.
        listOf(
            "Privacy policy" to "http://app.example/policy/",
            "User agreement" to "http://app.example/policy_iOS/UA.html",
            "Contact and feedback" to "http://app.example/policy_iOS/contact_us.html"
        ).forEach { (link, url) ->
            rule.onNodeWithText(link).performClick()
            webViewShows(url)
            rule.onNodeWithContentDescription("Close").performClick()
            rule.waitForText(link)
        }
    }

    @Test
    fun webViewGoesBackForwardReloadsAndKeepsItsHistoryThroughRecreation() {
        val agreement = "http://app.example/policy_iOS/UA.html"
        val contact = "http://app.example/policy_iOS/contact_us.html"
        openSettingsRow("About")
        rule.waitForText("User agreement")
        rule.onNodeWithText("User agreement").performClick()
        webViewShows(agreement)
        // Kept so that identity can be compared after recreation; !! fails the test if no WebView
        // exists.
        val page = rule.webView()!!
        // The page follows a link, as a user's tap would.
        shadowOf(page).pushEntryToHistory(agreement)
        // After these two pushes the history is agreement then contact, with contact current, so
        // both Back and Forward have an entry to move to.
        shadowOf(page).pushEntryToHistory(contact)
        rule.onNodeWithContentDescription("Back").performClick()
        assertEquals(agreement, page.originalUrl)
        rule.onNodeWithContentDescription("Forward").performClick()
        assertEquals(contact, page.originalUrl)
        rule.onNodeWithContentDescription("Refresh").performClick()
        // Refresh must call reload exactly once; the shadow counts the calls.
        assertEquals(1, shadowOf(page).reloadInvocations)
        // Going back leaves contact as a forward entry, which the recreated WebView must still
        // offer.
        rule.onNodeWithContentDescription("Back").performClick()

        rule.activityRule.scenario.recreate()
        // A different WebView instance that can go forward shows the history was restored into a
        // new view. Null is checked first because the new view may not exist yet.
        rule.waitUntil(10_000) { rule.webView().let { it != null && it !== page && it.canGoForward() } }
        // The restored current page is agreement, matching the state before recreation.
        assertEquals(agreement, rule.webView()!!.originalUrl)
        rule.onNodeWithContentDescription("Close").performClick()
        rule.waitForText("User agreement")
    }

    @Test
    fun cartOpensTheRegionsShopInABrowser() {
        // Registers a browser activity for this exact VIEW intent, so the package manager can
        // resolve the shop URL when the cart is tapped.
        val shop = Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.shopUrl_TW))
        shadowOf(rule.activity.packageManager).addResolveInfoForIntent(shop, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "com.example.browser"
                name = "com.example.browser.Browser"
                applicationInfo = ApplicationInfo().apply { packageName = "com.example.browser" }
            }
        })
        rule.reachHome()
        // Top-bar button index 0 must start a VIEW intent with the same URI as shop.
        rule.topBarButton(0).performClick()
        // nextStartedActivity takes the oldest recorded intent; if nothing was started it returns
        // null and the checks below throw.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(shop.data, started.data)
    }

    @Test
    fun notificationPromptOpensTheAppsNotificationSettings() {
        // Waiting for the home title first ensures the home content has loaded before the prompt
        // button is looked for.
        rule.waitForText("冰川與極光")
        rule.waitForText("去设置")
        rule.onNodeWithText("去设置").performClick()
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        // The package extra must name this app so the system screen opens this app's notification
        // settings.
        assertEquals(rule.activity.packageName, started.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        // Tapping the button must also dismiss the prompt.
        rule.onNodeWithText("去设置").assertDoesNotExist()
    }
}
