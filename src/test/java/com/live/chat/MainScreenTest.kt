package com.live.chat

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /** A new user taps the login button and lands on the main screen with its four tabs. */
    @Test
    fun newUserLogsInAndLandsOnTheMainScreen() {
        val main = Harness.login()
        Harness.idleUntil(3_000) { main.pagerAdapter?.fragments?.size == 4 }
        assertEquals(4, main.pagerAdapter!!.fragments.size)
    }
}
