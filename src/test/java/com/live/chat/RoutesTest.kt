/*
 * Robolectric tests of FgActivity's routing by the integer "type". One test walks routes 101 to
 * 115 against a list of expected fragment classes. The other checks what a route shows with no
 * session, and that type 0 with a session hands off to MainActivity. Both tests use the args
 * bundle, which holds an id and two URLs on Harness.server.
 */
package com.live.chat

import android.content.Intent
import android.os.Bundle
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.fragment.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    /**
     * A getter, so each read builds a new Bundle and no route sees changes another screen made to
     * an earlier one.
     */
    private val args get() = Bundle().apply {
        putString("id", "70001")
        putString("url", Harness.server.apiUrl() + "/page/events")
        putString("ionwdivn", Harness.server.apiUrl() + "/img/70001.png")
    }

    /** FgActivity routing: each type 101..115 opens its screen. */
    @Test
    fun everyRouteOpensItsScreen() {
        Harness.login()
        val screens = listOf(LoginFragment::class, MainFragment::class, WalletFragment::class, ProfileInfoFragment::class,
            ChatFragment::class, VideoPlayerFragment::class, DirectoryFragment::class, WebFragment::class,
            LiveRoomFragment3::class, ChatMessageFragment::class, PhotoViewerFragment::class, PagedListFragment::class,
            VIPFragment::class, LanguageFragment::class, ViewPagerFragment::class)
        // Position i in the list is route 101 + i, so the list's order must follow the type
        // numbers: index 7, WebFragment, is route 108, and index 5, VideoPlayerFragment, is route
        // 106.
        for ((i, screen) in screens.withIndex()) {
            val shown = Harness.open(101 + i, args).supportFragmentManager.findFragmentById(R.id.fl1)
            assertEquals("route ${101 + i}", screen, shown!!::class)
            // A non-null view means the fragment got as far as creating its layout, not just being
            // added to R.id.fl1.
            assertNotNull(shown.view)
        }
    }

    /** FgActivity's session gate: with no session every route but the web page (108) shows login; with one, type 0 opens the main screen. */
    @Test
    fun routesWithoutAndWithASession() {
        fun route(type: Int) = Robolectric.buildActivity(FgActivity::class.java,
            Intent().putExtra("type", type).putExtra("bundle", args)).setup().get()
        // An empty cachedRoomId is what these tests treat as a new install with no session, so
        // login must be shown for 103 but not for 108.
        CallOverlayManager.cachedRoomId = "" // a new install
        assertTrue(route(103).currentFragment is LoginFragment)
        assertTrue(route(108).currentFragment is WebFragment)
        Harness.login()
        val start = route(0)
        // With a session, type 0 shows no screen of its own: the activity finishes, and the intent
        // it started names MainActivity.
        assertTrue(start.isFinishing)
        assertEquals(MainActivity::class.java.name, Harness.started(start).component!!.className)
    }
}
