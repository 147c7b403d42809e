/*
 * Walks through the settings screen in one test. It checks the listed rows, clears the cache and
 * compares the shown size with FileCacheManager's figure, then taps the two rows that open system
 * screens. Last, it flips the simplified/traditional switch and follows its effect back to home
 * and into a detail page. The order matters, because the preference must be written before leaving
 * settings.
 */
package com.valnora.ngphone

import android.content.Context
import android.provider.Settings
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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
import java.io.File

/** C8 settings: its rows, clear cache, the system screens, and the simplified/traditional switch feeding home and detail. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = ContentServer.start()
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun settingsRowsActAndTheSwitchChangesTheFeed() {
        // A 4096-byte file in cacheDir guarantees there is something to clear; afterwards both the
        // directory listing and this file are checked.
        val cached = File(rule.activity.cacheDir, "cached.bin").apply { writeBytes(ByteArray(4096)) }
        rule.reachHome()
        rule.topBarButton(1).performClick()
        rule.waitForText("Simplified / Traditional Chinese")
        for (row in listOf("General", "Day and night mode", "Clear cache", "Language", "Notifications", "About")) {
            rule.onNodeWithText(row).assertExists()
        }

        // Waits until no "Calculating..." placeholder remains, so the cache row shows a finished
        // size before the cache is cleared.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Calculating...").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Clear cache").performClick()
        rule.onNodeWithText("Confirm").performClick()
        // An empty listing means every entry was deleted, not only cached.bin; !! fails if
        // listFiles returns null.
        assertTrue(rule.activity.cacheDir.listFiles()!!.isEmpty() && !cached.exists())
        // The label shown must equal the size FileCacheManager reports for the emptied cache.
        rule.waitForText(FileCacheManager.getFormattedCacheSize(rule.activity))

        // Each nextStartedActivity call consumes one recorded intent, so the order of the two taps
        // must match the order of the asserts.
        val started = shadowOf(rule.activity.application)
        rule.onNodeWithText("Notifications").performClick()
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started.nextStartedActivity.action)
        rule.onNodeWithText("Language").performClick()
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, started.nextStartedActivity.action)

        // The script switch starts off, so one click must store jianti as true.
        rule.onNode(isToggleable()).assertIsOff().performClick()
        val settings = rule.activity.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
        assertTrue(settings.getBoolean("jianti", false))
        rule.onNodeWithContentDescription("返回").performClick()
        // After the switch the home title appears in simplified characters, and the detail page's
        // text must be simplified too.
        rule.waitForText("冰川与极光")
        rule.onNodeWithText("冰川与极光").performClick()
        rule.waitForText("简体说明：冰川。 http://app.example/photo/7551")
    }
}
