/*
 * Checks launch through MainActivity. The splash gives way to the home grid, and the skip button
 * counts down from the ad's time and skips. A tap on the ad with no app for its link still reaches
 * home. A SplashScreen given a timeout that isn't a number counts from 5 and then calls its
 * callback. The last test replaces the activity's content with SplashScreen directly and waits on
 * a flag set by that callback.
 */
package com.valnora.ngphone

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valnora.ngphone.model.SplashAdData
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C1 launch and splash ad (a failed fetch going on to home: HomeTest's offline launch). */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = ContentServer.start()
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchShowsSplashThenHomeGrid() {
        rule.waitUntil(20_000) { rule.onAllNodesWithText("冰川與極光").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun splashCountsDownFromTimeOutAndSkipGoesHome() {
        // The countdown starts at 3 for the served splash ad; the button is clicked while it reads
        // 2, before it would run out by itself.
        rule.waitForText("Skip (3)")
        rule.onNodeWithContentDescription("Splash Ad").assertExists()
        rule.waitForText("Skip (2)")
        rule.onNodeWithText("Skip (2)").performClick()
        rule.waitForText("冰川與極光")
    }

    @Test
    fun tappingTheSplashAdWithNoAppForItsLinkGoesHome() {
        // checkActivities(true) makes Robolectric fail a start that no activity resolves, so the
        // ad's link can't open.
        shadowOf(rule.activity.application).checkActivities(true)
        rule.waitForText("Skip (3)")
        rule.onNodeWithContentDescription("Splash Ad").performClick()
        rule.waitForText("冰川與極光")
    }

    @Test
    fun splashWithBadTimeOutCountsFromFiveThenGoesOn() {
        var goneOn = false
        rule.runOnUiThread {
            // The first value "soon" isn't a count, so the screen is expected to fall back to 5
            // seconds and show its default image.
            rule.activity.setContent { SplashScreen(SplashAdData("soon", "", "", "")) { goneOn = true } }
        }
        rule.waitForText("Skip (5)")
        rule.onNodeWithContentDescription("Default Image").assertExists()
        rule.waitUntil(20_000) { goneOn }
    }
}
