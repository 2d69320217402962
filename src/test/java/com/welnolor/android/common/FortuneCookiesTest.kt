package com.welnolor.android.common

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.assertion.ViewAssertions.matches
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withSubstring
import com.welnolor.android.common.cookies.FORTUNE_COOKIES
import com.welnolor.android.common.cookies.FortuneCookiesActivity
import com.welnolor.android.common.extensions.preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FortuneCookiesTest {
    @get:Rule
    val rule = createAndroidComposeRule<FortuneCookiesActivity>()

    private fun openCookie(): String {
        rule.onNodeWithContentDescription("Open a fortune cookie").performClick()
        val fortune = FORTUNE_COOKIES.first { rule.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("OK").performClick()
        return fortune
    }

    @Test
    fun cookiesFollowTheStoredOrderAndWrapAfterTheUnlockedOnes() {
        rule.onNodeWithText("Fortune cookies").assertExists()
        onView(withSubstring("Thank you for using Magnifica!")).check(matches(isDisplayed()))
        val fortunes = List(6) { openCookie() }
        val order = rule.activity.preferences.getString("pref_random_cookie_indices_id", null)!!.split(",").map { it.toInt() }
        assertEquals(order.take(5).map { FORTUNE_COOKIES[it] } + FORTUNE_COOKIES[order[0]], fortunes)

        rule.activityRule.scenario.recreate()
        assertEquals(fortunes[0], openCookie())
        rule.onAllNodes(hasClickAction()).onLast().performClick() // the back arrow
        assertTrue(rule.activity.isFinishing)
    }
}
