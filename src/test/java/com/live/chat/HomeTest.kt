package com.live.chat

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.platform.app.InstrumentationRegistry
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.fragment.DirectoryFragment
import com.live.chat.fragment.DismissFragment
import com.live.chat.fragment.FirstFragment
import com.live.chat.fragment.FragmentSheetDialog
import com.live.chat.fragment.ListFragment
import com.live.chat.fragment.LiveRoomFragment2
import com.live.chat.fragment.PagedListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    private lateinit var main: MainActivity

    /** Logs a new user in and returns the home tab once its view is up. */
    private fun home(): FirstFragment {
        main = Harness.login()
        Harness.idleUntil { main.pagerAdapter?.fragments?.get(0)?.view != null }
        return main.pagerAdapter!!.fragments[0] as FirstFragment
    }

    private inline fun <reified T : Fragment> page(home: FirstFragment): T {
        Harness.idleUntil { home.childFragmentManager.fragments.any { it is T && it.view != null } }
        return home.childFragmentManager.fragments.filterIsInstance<T>().first()
    }

    private fun row(list: RecyclerView, position: Int): View {
        Harness.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun texts(list: RecyclerView, id: Int): List<String> {
        Harness.idleUntil(1_000) { false }
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun pull(refresh: SwipeRefreshLayout) {
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun type(intent: android.content.Intent) = intent.getIntExtra("type", 0)
    private fun arg(intent: android.content.Intent, key: String) = intent.getBundleExtra("bundle")?.getString(key)

    /** Job 4, page 1: the home tab opens on the host grid with the server's hosts, categories and offer banner; the banner opens the offer, a card the host's profile. */
    @Test
    fun hostGridShowsServerHostsAndOpensProfile() {
        val home = home()
        assertEquals(1, home.binding!!.vp1.currentItem)
        val grid = page<ListFragment>(home)
        val list = grid.binding!!.list1
        // the offer row and its popup come with the goods' answer, beside the hosts' and the tabs'
        Harness.idleUntil { grid.items.count { it.user != null } == 4 && grid.tabs.size == 4 && main.supportFragmentManager.findFragmentByTag("omowcc3fuvn") != null }
        assertTrue(texts(list, R.id.tv1).contains("Lina🔥Park"))
        assertEquals(listOf("Perks", "Popular", "New", "Nearby"), texts(grid.binding!!.list2, R.id.tv1))
        assertEquals("Limited offer: First recharge: 360 coins for 1.99", row(list, 0).findViewById<TextView>(R.id.tv1).text.toString())
        (main.supportFragmentManager.findFragmentByTag("omowcc3fuvn") as DialogFragment).dismiss()
        Harness.idleUntil { main.supportFragmentManager.findFragmentByTag("omowcc3fuvn") == null }
        row(list, 0).performClick()
        Harness.idleUntil { main.supportFragmentManager.findFragmentByTag("omowcc3fuvn") != null }
        assertTrue(main.supportFragmentManager.findFragmentByTag("omowcc3fuvn") is DialogFragment)
        val card = grid.items.indexOfFirst { it.user?.aid == "70002" }
        row(list, card).performClick()
        val next = Harness.started(main)
        assertEquals(105, type(next))
        assertEquals("70002", arg(next, "id"))
    }

    /** Job 4, page 1 rules: scrolling loads pages until the server has none; a pull restarts at page 0; a category tab filters by its name. */
    @Test
    fun hostGridPagesRefreshesAndFilters() {
        val grid = page<ListFragment>(home())
        val list = grid.binding!!.list1
        Harness.idleUntil { grid.items.count { it.user != null } == 4 }
        list.scrollBy(0, 3000)
        Harness.idleUntil { grid.items.count { it.user != null } == 6 }
        list.scrollBy(0, 3000)
        Harness.idleUntil(1_000) { false }
        assertEquals(6, grid.items.count { it.user != null })
        assertEquals(-1, grid.pageCount)
        pull(grid.binding!!.refresh1)
        Harness.idleUntil { grid.items.count { it.user != null } == 4 && !grid.isLoading }
        assertEquals(1, grid.pageCount)
        list.scrollBy(0, -6000)
        row(grid.binding!!.list2, 3).performClick()
        Harness.idleUntil { grid.items.count { it.user != null } == 3 && !grid.isLoading }
        assertEquals(listOf("70003", "70005", "70006"), grid.items.mapNotNull { it.user?.aid })
    }

    /** Job 4, page 0: the "Live" tab shows the hosts one per page, plays the settled host's live video, opens the profile, and stops the video when left. */
    @Test
    fun liveTabPlaysHostVideoAndOpensProfile() {
        val home = home()
        home.binding!!.tv2.performClick()
        assertEquals(0, home.binding!!.vp1.currentItem)
        val live = page<LiveRoomFragment2>(home)
        val list = live.binding!!.list1
        // once the list's answer is in (it may come after the page is resumed), the first host plays and the next page loads, with no scroll
        assertTrue(Harness.idleUntil { live.items.size == 6 })
        assertEquals("70001", live.items[0].aid)
        val first = row(list, 0)
        assertTrue(Harness.idleUntil { first.findViewById<View>(R.id.card1).visibility == View.VISIBLE })
        assertEquals(1, first.findViewById<android.view.ViewGroup>(R.id.fl3).childCount)
        assertEquals("Lina Park", first.findViewById<TextView>(R.id.tv1).text.toString())
        first.findViewById<View>(R.id.iv1).performClick()
        val next = Harness.started(main)
        assertEquals(105, type(next))
        assertEquals("70001", arg(next, "id"))
        home.binding!!.tv1.performClick()
        Harness.idleUntil { first.findViewById<View>(R.id.card1).visibility == View.GONE }
        assertEquals(0, first.findViewById<android.view.ViewGroup>(R.id.fl3).childCount)
    }

    /** Job 4, page 0 call button: enough coins open the call (109); fewer coins than the host's price open the recharge sheet. */
    @Test
    fun liveCallButtonChecksCoins() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val home = home()
        home.binding!!.tv2.performClick()
        val live = page<LiveRoomFragment2>(home)
        Harness.idleUntil { live.items.isNotEmpty() && CallOverlayManager.activeCallCount == 100 }
        val call = row(live.binding!!.list1, 0).findViewById<View>(R.id.iv4)
        call.performClick()
        val next = Harness.started(main)
        assertEquals(109, type(next))
        assertEquals("70001", arg(next, "lymphad"))
        Harness.server.setCoins(Harness.server.appUser(), 10)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        Harness.idleUntil { CallOverlayManager.activeCallCount == 10 }
        call.performClick()
        Harness.idleUntil { home.childFragmentManager.findFragmentByTag("omowccviern") != null }
        assertTrue(home.childFragmentManager.findFragmentByTag("omowccviern") is FragmentSheetDialog)
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    /** Job 4, page 2: the "Following" tab lists the followed hosts page by page, stops after the last page, and unfollows after the confirm. */
    @Test
    @Config(qualifiers = "h360dp")
    fun followListPagesAndUnfollows() {
        val home = home()
        for (id in listOf("70001", "70002", "70003", "70004", "70005")) ApiClient.service.fetchUserInfo(id).execute()
        home.binding!!.tv3.performClick()
        assertEquals(2, home.binding!!.vp1.currentItem)
        val follow = page<DismissFragment>(home)
        val list = follow.binding!!.list1
        Harness.idleUntil { follow.items.size == 4 && !follow.loading }
        list.scrollBy(0, 3000)
        Harness.idleUntil { follow.items.size == 5 && !follow.loading }
        list.scrollBy(0, -3000)
        list.scrollBy(0, 3000)
        Harness.idleUntil(1_000) { false }
        assertEquals(listOf("70005", "70004", "70003", "70002", "70001"), follow.items.map { it.info?.aid })
        list.scrollBy(0, -3000)
        row(list, 0).findViewById<View>(R.id.iv1).performClick()
        assertEquals("70005", arg(Harness.started(main), "id"))
        row(list, 0).findViewById<View>(R.id.tv2).performClick()
        val confirm = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv3)
        assertEquals("Unfollow", confirm.text.toString())
        confirm.performClick()
        Harness.idleUntil { follow.items.size == 4 && !follow.loading }
        assertFalse(Harness.server.isFollowing(Harness.server.appUser(), "70005"))
        assertEquals("Sofia Rossi", texts(list, R.id.tv1).first())
    }

    /** Job 4, home tabs: the tab labels switch the pages; the web icon opens the server's events page for this user. */
    @Test
    fun homeTabsSwitchPagesAndWebIconOpensEvents() {
        val home = home()
        val b = home.binding!!
        b.tv3.performClick()
        assertEquals(2, b.vp1.currentItem)
        b.tv1.performClick()
        assertEquals(1, b.vp1.currentItem)
        assertEquals(22f, b.tv1.textSize, 0.1f)
        assertEquals(18f, b.tv3.textSize, 0.1f)
        Harness.idleUntil { b.iv1.visibility == View.VISIBLE }
        b.iv1.performClick()
        val next = Harness.started(main)
        assertEquals(108, type(next))
        assertTrue(arg(next, "url")!!.startsWith(Harness.server.apiUrl() + "/page/events?lymphad=" + Harness.server.appUser()))
    }

    /** Job 13, user list (107): the blocked users from the server; a row opens the profile, Unblock removes the user. */
    @Test
    fun userListShowsBlockedUsersAndUnblocks() {
        Harness.login()
        ApiClient.service.request("70002").execute()
        val screen = Harness.open(107)
        val users = screen.supportFragmentManager.fragments.filterIsInstance<DirectoryFragment>().first()
        val list = users.binding!!.second as RecyclerView
        Harness.idleUntil { users.items.size == 1 }
        assertEquals(listOf("Maya Silva"), texts(list, R.id.tv1))
        row(list, 0).findViewById<View>(R.id.iv1).performClick()
        val next = Harness.started(screen)
        assertEquals(105, type(next))
        assertEquals("70002", arg(next, "id"))
        row(list, 0).findViewById<View>(R.id.tv2).performClick()
        Harness.idleUntil { users.items.isEmpty() }
        assertFalse(Harness.server.isBlocked(Harness.server.appUser(), "70002"))
    }

    /** Leaving the user list while it loads: its cancelled request comes back to a screen that is gone, and nothing fails. */
    @Test
    fun userListLeftWhileLoading() {
        Harness.login()
        val app = RuntimeEnvironment.getApplication() as CustomApp
        // The server answers nothing while the test holds it, so the screen is gone before the answer.
        synchronized(Harness.server) {
            FgActivity.IntentLauncher.start(app.currentActivity ?: app, 107, null)
            Robolectric.buildActivity(FgActivity::class.java, shadowOf(app).nextStartedActivity).setup().pause().stop().destroy()
        }
        assertTrue(Harness.idleUntil { Harness.http.dispatcher.runningCallsCount() == 0 })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Job 16, notices (112): the server's notices page by page, a pull starts again at page 1; a row opens its page in 108. */
    @Test
    @Config(qualifiers = "h360dp")
    fun noticesPageAndOpenTheirPage() {
        Harness.login()
        val screen = Harness.open(112)
        val notices = screen.supportFragmentManager.fragments.filterIsInstance<PagedListFragment>().first()
        val list = notices.binding!!.overlay as RecyclerView
        Harness.idleUntil { notices.items.size == 4 }
        assertEquals("Welcome", texts(list, R.id.tv1).first())
        list.scrollBy(0, 3000)
        Harness.idleUntil { notices.items.size == 5 }
        assertEquals(-1, notices.page)
        pull(notices.binding!!.container as SwipeRefreshLayout)
        Harness.idleUntil { notices.items.size == 4 && !notices.isLoading }
        assertEquals(1, notices.page)
        row(list, 1).performClick()
        val next = Harness.started(screen)
        assertEquals(108, type(next))
        assertEquals(Harness.server.apiUrl() + "/page/notice/2", arg(next, "url"))
    }
}
