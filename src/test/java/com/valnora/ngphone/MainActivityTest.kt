package com.valnora.ngphone

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
