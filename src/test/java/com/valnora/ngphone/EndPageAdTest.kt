/*
 * Checks the end-page ad on the home screen: it is absent on arrival, appears after a detail
 * screen is opened and closed, and goes away after a tap or its Close button. Started intents are
 * read from the activity shadow, so the first tap must start an activity with the ad URL. After
 * checkActivities(true), a tap whose link no activity resolves starts nothing.
 */
package com.valnora.ngphone

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C13: the end-page ad over the home screen. */
@RunWith(RobolectricTestRunner::class)
class EndPageAdTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = ContentServer.start()
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Opening the first album and closing it again is what brings the ad up; the wait fails the
     * test if it hasn't shown within 20 seconds.
     */
    private fun openAndCloseADetail() {
        rule.onNodeWithText("冰川與極光").performClick()
        rule.waitForDescription("Close Icon")
        rule.onNodeWithContentDescription("Close Icon").performClick()
        rule.waitForDescription("Splash Ad")
    }

    @Test
    fun adShowsAfterADetailClosesATapOpensItsUrlAndCloseHidesIt() {
        rule.reachHome()
        rule.onNodeWithContentDescription("Splash Ad").assertDoesNotExist()
        openAndCloseADetail()
        rule.onNodeWithContentDescription("Splash Ad").performClick()
        assertEquals("http://app.example/ad/endpage.html", shadowOf(rule.activity).nextStartedActivity.dataString)
        rule.onNodeWithContentDescription("Splash Ad").assertDoesNotExist()

        openAndCloseADetail()
        shadowOf(rule.activity.application).checkActivities(true) // no app for the link: the ad stays
        rule.onNodeWithContentDescription("Splash Ad").performClick()
        // With the link unresolvable the ad stays, so its own Close button is needed to remove it,
        // and afterwards no activity may have been started.
        rule.onNodeWithContentDescription("Close").performClick()
        rule.onNodeWithContentDescription("Splash Ad").assertDoesNotExist()
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }
}
