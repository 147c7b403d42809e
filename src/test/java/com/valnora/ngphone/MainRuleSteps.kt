package com.valnora.ngphone

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.rules.ActivityScenarioRule

/**
 * The rule type that createAndroidComposeRule<MainActivity>() returns, so these steps apply to it.
 */
typealias MainRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

fun MainRule.waitForText(text: String) =
    waitUntil(20_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

fun MainRule.waitForDescription(description: String) =
    waitUntil(20_000) { onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }

/** From launch to the home grid; the notification prompt shown there is answered "暂不开启", which closes it. */
fun MainRule.reachHome() {
    // The grid comes first, then the prompt. The final check shows the "暂不开启" answer closed the
    // whole dialog.
    waitForText("冰川與極光")
    waitForText("暂不开启")
    onNodeWithText("暂不开启").performClick()
    onNodeWithText("去设置").assertDoesNotExist()
}

/** The home top bar's icon buttons, which have no label: 0 the cart, 1 the gear (the top row of buttons, left to right). */
fun MainRule.topBarButton(position: Int): SemanticsNodeInteraction {
    // Only clickable nodes with the Button role count. They are sorted by top edge, then left
    // edge. For example, buttons at (top 10, left 300) and (top 10, left 20) give 0 for the left
    // one. Buttons lower on the screen follow the top row.
    val buttons = onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
    val order = buttons.fetchSemanticsNodes().withIndex()
        .sortedWith(compareBy({ it.value.boundsInRoot.top }, { it.value.boundsInRoot.left }))
    return buttons[order[position].index]
}

/** The WebView of the "webview/{url}" route, if one is showing. */
fun MainRule.webView(): WebView? {
    // Depth-first over the view tree, returning the first WebView found, or null when none is
    // attached.
    fun find(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
    return find(activity.window.decorView)
}
