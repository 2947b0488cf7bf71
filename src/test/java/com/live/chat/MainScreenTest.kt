package com.live.chat

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkManager
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.fragment.LoginFragment
import com.talrevio.floatwindow.FloatWindowHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun strip(main: MainActivity) = main.binding.firstView as RecyclerView

    private fun badge(main: MainActivity) =
        strip(main).findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv1)

    /** The user leaves the main screen and comes back to it: its on-resume requests go out again. */
    private fun pauseAndResume(main: MainActivity) {
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
    }

    /** Jobs 2-3: a new user taps the login button, lands on the main screen, and the tab strip switches its four pages. */
    @Test
    fun newUserLogsInAndLandsOnTheMainScreen() {
        val main = Harness.login()
        Harness.idleUntil(3_000) { main.pagerAdapter?.fragments?.size == 4 && strip(main).childCount == 4 }
        assertEquals(4, main.pagerAdapter!!.fragments.size)
        strip(main).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(3, (main.binding.secondView as ViewPager2).currentItem)
        assertEquals(listOf(false, false, false, true), main.tabs.map { it.selected })
        // the login's answer is kept for the screens (the Me tab shows its name at once)
        Harness.idleUntil { CallOverlayManager.getDeviceSeed() == Harness.server.name(Harness.server.appUser()) }
        assertEquals(Harness.server.name(Harness.server.appUser()), CallOverlayManager.getDeviceSeed())
    }

    /** Job 2 rules: a user who leaves the login screen before the login's answer comes is logged in all the same, and nothing fails. */
    @Test
    fun loginLeftBeforeItsAnswer() {
        CallOverlayManager.cachedRoomId = ""
        // The server answers nothing while the test holds it, so the screen is gone before the answer.
        synchronized(Harness.server) {
            val screen = Robolectric.buildActivity(FgActivity::class.java, Intent()).setup()
            screen.get().findViewById<View>(R.id.tv1).performClick()
            screen.pause().stop().destroy()
        }
        assertTrue(Harness.idleUntil { CallOverlayManager.cachedRoomId.isNotEmpty() })
    }

    /** Job 1: a logged-in user who starts the app again from the launcher lands on the main screen. */
    @Test
    fun loggedInUserStartsOnTheMainScreen() {
        val main = Harness.login()
        val launcher = Robolectric.buildActivity(FgActivity::class.java, Intent()).setup().get()
        assertEquals(MainActivity::class.java.name, Harness.started(launcher).component!!.className)
        assertTrue(launcher.isFinishing)
        main.finish()
    }

    /** Job 3: messages that came while the socket was down show on resume: the chat tab takes the server's count and the unread dialog's View button opens the chat tab. */
    @Test
    fun onResumeShowsUnreadMessages() {
        val main = Harness.login()
        val uid = Harness.server.appUser()
        Harness.idleUntil { Harness.server.connected(uid) && strip(main).childCount == 4 }
        Harness.server.dropSockets()
        Harness.idleUntil { !Harness.server.connected(uid) }
        Harness.server.pushChat(uid, "70001", "Hello")
        Harness.server.pushChat(uid, "70002", "Hi")
        pauseAndResume(main)
        // the unread dialog (the first-recharge offer may show beside it)
        fun unread() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tv3)?.text == "View" }
        Harness.idleUntil { unread() != null && main.tabs[2].badgeCount == 2 }
        assertEquals("2", badge(main).text.toString())
        val dialog = unread()!!
        assertEquals("You have 2 unread messages", dialog.findViewById<TextView>(R.id.tv1).text.toString())
        dialog.findViewById<TextView>(R.id.tv3).performClick()
        assertEquals(2, (main.binding.secondView as ViewPager2).currentItem)
        assertEquals(listOf(false, false, true, false), main.tabs.map { it.selected })
    }

    /** Job 3: once the server ends the session, the next on-resume answer (code 103) returns the user to login. */
    @Test
    fun forcedLogoutReturnsToLogin() {
        val main = Harness.login()
        Harness.server.forceLogout(Harness.server.appUser())
        pauseAndResume(main)
        val next = Robolectric.buildActivity(FgActivity::class.java, Harness.started(main)).setup().get()
        assertTrue(next.currentFragment is LoginFragment)
        assertEquals("", CallOverlayManager.getCachedRoomId())
    }

    /** Job 3: requestCategory answers a host's invite: type 1 (asked on resume) keeps it as the preview, type 2 shows the popup and counts on the chat tab. */
    @Test
    fun requestCategoryHandlesAnInvite() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.live.chat.androidx-startup")
        CallOverlayManager.previewCall = null
        CallOverlayManager.pendingFloatCall = null
        FloatWindowHolder.getManager().clearFloatViews()
        val main = Harness.login()
        Harness.idleUntil { strip(main).childCount == 4 && CallOverlayManager.activeCallCount > 0 }
        Harness.server.pushInvite(Harness.server.appUser(), "70002", "Call me?")
        pauseAndResume(main)
        Harness.idleUntil { CallOverlayManager.previewCall != null }
        assertEquals("70002", CallOverlayManager.previewCall!!.address.user.userId)
        // its video is queued for preloading
        assertEquals(1, WorkManager.getInstance(main).getWorkInfosForUniqueWork(CallOverlayManager.previewCall!!.address.videoUrl).get().size)
        main.requestCategory(2)
        Harness.idleUntil { main.tabs[2].badgeCount == 1 && FloatWindowHolder.getManager().floatReady }
        assertTrue(FloatWindowHolder.getManager().floatReady)
        val popup = FloatWindowHolder.builder.contentView!!
        assertEquals(Harness.server.name("70002"), popup.findViewById<TextView>(R.id.tv1).text.toString())
        assertEquals("Call me?", popup.findViewById<TextView>(R.id.tv2).text.toString())
        assertEquals("1", badge(main).text.toString())
    }
}
