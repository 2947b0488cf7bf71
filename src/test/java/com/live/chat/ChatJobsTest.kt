package com.live.chat

import android.Manifest
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.fragment.ChatFragment
import com.live.chat.fragment.ChatListFragment
import com.live.chat.fragment.ChatMessageFragment
import com.live.chat.fragment.ListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatJobsTest {
    private val host = "70001"
    private val server get() = Harness.server

    /** From the main screen, taps the host's card on the home tab's host grid and returns the profile it opens. */
    private fun profile(main: MainActivity, host: String = this.host): Pair<FgActivity, ChatFragment> {
        Harness.idleUntil { main.pagerAdapter?.fragments?.get(0)?.childFragmentManager?.fragments?.any { it is ListFragment } == true }
        val grid = main.pagerAdapter!!.fragments[0]!!.childFragmentManager.fragments.filterIsInstance<ListFragment>().first()
        Harness.idleUntil { grid.items.any { it.user?.aid == host } }
        val position = grid.items.indexOfFirst { it.user?.aid == host }
        grid.binding!!.list1.scrollToPosition(position)
        Harness.idleUntil { grid.binding!!.list1.findViewHolderForAdapterPosition(position) != null }
        grid.binding!!.list1.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val act = Robolectric.buildActivity(FgActivity::class.java, Harness.started(main)).setup().get()
        val f = act.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first()
        Harness.idleUntil { f.binding?.tv1?.text?.isNotEmpty() == true }
        return act to f
    }

    /** Opens the chat with the host from the host's profile, as a user taps its chat button. */
    private fun chat(main: MainActivity): Pair<FgActivity, ChatMessageFragment> {
        val (act, _) = profile(main)
        act.findViewById<View>(R.id.iv9).performClick()
        val chat = Robolectric.buildActivity(FgActivity::class.java, Harness.started(act)).setup().get()
        val f = chat.supportFragmentManager.fragments.filterIsInstance<ChatMessageFragment>().first()
        Harness.idleUntil { !f.isLoadingMore && f.userInfo != null }
        return chat to f
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /** Job 5: the host profile shows the host, and the follow button follows on the server. */
    @Test
    fun hostProfileFollows() {
        val (act, f) = profile(Harness.login())
        assertEquals("Lina🔥Park", act.findViewById<TextView>(R.id.tv1).text.toString())
        // the host is live: her muted preview plays in the corner
        assertTrue(Harness.idleUntil { act.findViewById<View>(R.id.card1).visibility == View.VISIBLE })
        val me = server.appUser()
        // the gift wall counts what the host received, a row per gift (roses and hearts)
        assertEquals(2, texts(act.findViewById(R.id.list2)).count { it.matches(Regex("x\\d+")) })
        act.findViewById<View>(R.id.iv8).performClick()
        assertTrue(Harness.idleUntil { server.isFollowing(me, host) && f.isLoading })
        act.findViewById<View>(R.id.iv8).performClick()
        assertTrue(Harness.idleUntil { !server.isFollowing(me, host) })
    }

    /** Job 6: from the profile the user opens the chat, sends a text the server delivers, and gets the reply shown. */
    @Test
    fun chatSendsAndReceives() {
        val main = Harness.login()
        val me = server.appUser()
        val (act, f) = chat(main)
        assertEquals("Lina Park", act.findViewById<TextView>(R.id.tv1).text.toString())
        act.findViewById<EditText>(R.id.et1).setText("hello there")
        act.findViewById<View>(R.id.iv7).performClick()
        assertTrue(Harness.idleUntil { server.messages(me, host).contains("$me: hello there") })
        assertTrue(texts(act.findViewById(R.id.list1)).contains("hello there"))

        assertTrue(Harness.idleUntil { server.connected(me) })
        server.pushChat(me, "70002", "hi from Maya") // another host's text is not this chat's
        server.pushChat(me, host, "hi, how are you?")
        assertTrue(Harness.idleUntil { texts(act.findViewById(R.id.list1)).contains("hi, how are you?") })
        assertTrue("hi from Maya" !in texts(act.findViewById(R.id.list1)))

        // Job 7's view of it: the chat tab lists the conversation with the host
        (main.binding.firstView as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val list = { main.pagerAdapter!!.fragments[2] as? ChatListFragment }
        assertTrue(Harness.idleUntil { list()?.view?.let { texts(it).contains("Lina Park") } == true })
    }

    /** Job 6: a gift sent from the chat's gift panel costs coins on the server and shows in the chat. */
    @Test
    fun giftCostsCoins() {
        val main = Harness.login()
        val me = server.appUser()
        val (act, f) = chat(main)
        act.findViewById<View>(R.id.iv5).performClick()
        assertTrue(Harness.idleUntil { f.gridDialog?.items?.isNotEmpty() == true })
        val panel = f.gridDialog!!
        assertEquals("100", panel.binding.countView.text.toString())
        panel.binding.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // Rose, 10 coins
        panel.binding.sendButton.performClick()
        assertTrue(Harness.idleUntil { server.coins(me) == 90 && panel.binding.countView.text.toString() == "90" })
        assertTrue(Harness.idleUntil { f.messages.any { it.type == 6 } })
    }

    /** Single tap, as a finger would: down, up, then the double-tap timeout passes. */
    private fun tap(v: View) {
        val t = android.os.SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        Harness.idleUntil(2_000) { false }
    }

    /** Job 16: the host page's big picture opens the photo pager on it; swiping moves the label; a tap closes it. */
    @Test
    fun photoPagerShowsHostPictures() {
        val (act, f) = profile(Harness.login())
        Harness.idleUntil { f.avatarList.size == 2 }
        act.findViewById<View>(R.id.iv1).performClick()
        val pager = Robolectric.buildActivity(FgActivity::class.java, Harness.started(act)).setup().get()
        val label = pager.findViewById<TextView>(R.id.tv1)
        assertEquals("2/2", label.text.toString())
        pager.findViewById<ViewPager2>(R.id.vp1).setCurrentItem(0, false)
        Harness.idleUntil { label.text.toString() == "1/2" }
        assertEquals("1/2", label.text.toString())
        tap(pager.findViewById(R.id.iv1))
        assertTrue(pager.isFinishing)
    }

    /** Job 16: a picture the host sent in the chat opens in the photo viewer, which a tap closes. */
    @Test
    fun chatPictureOpensPhotoViewer() {
        val main = Harness.login()
        val url = server.apiUrl() + "/img/70001-b1.png"
        server.pushImage(server.appUser(), host, url)
        val (act, f) = chat(main)
        assertTrue(Harness.idleUntil { f.binding!!.list1.findViewHolderForAdapterPosition(0) != null })
        f.binding!!.list1.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card2).performClick()
        val next = Harness.started(act)
        assertEquals(url, next.getBundleExtra("bundle")!!.getString("ionwdivn"))
        val viewer = Robolectric.buildActivity(FgActivity::class.java, next).setup().get()
        tap(viewer.findViewById(R.id.iv1))
        assertTrue(viewer.isFinishing)
    }

    private fun dialog() = ShadowDialog.getLatestDialog()

    /** Chat "more" sheet: a report with a picked reason reaches the server; block and then unblock toggle on the server. */
    @Test
    fun moreSheetReportsBlocksAndUnblocks() {
        val main = Harness.login()
        val me = server.appUser()
        val (act, f) = chat(main)
        act.findViewById<View>(R.id.iv1).performClick()
        dialog().findViewById<View>(R.id.tv1).performClick() // Report
        val reasons = dialog()
        Harness.idleUntil { reasons.findViewById<RecyclerView>(R.id.list1).findViewHolderForAdapterPosition(0) != null }
        reasons.findViewById<RecyclerView>(R.id.list1).findViewHolderForAdapterPosition(0)!!.itemView.performClick() // Spam
        val sheet = reasons.findViewById<View>(R.id.list1).parent as ViewGroup
        (0 until sheet.childCount).map { sheet.getChildAt(it) }.first { it.id == R.id.tv1 }.performClick() // Submit, beside the reasons
        assertTrue(Harness.idleUntil { server.reports().contains("$me reported $host: Spam") })

        act.findViewById<View>(R.id.iv1).performClick()
        assertEquals("Block", dialog().findViewById<TextView>(R.id.tv3).text.toString())
        dialog().findViewById<View>(R.id.tv3).performClick()
        assertTrue(Harness.idleUntil { server.isBlocked(me, host) && f.isRefreshing })
        act.findViewById<View>(R.id.iv1).performClick()
        assertEquals("Unblock", dialog().findViewById<TextView>(R.id.tv3).text.toString())
        dialog().findViewById<View>(R.id.tv3).performClick()
        assertTrue(Harness.idleUntil { !server.isBlocked(me, host) })
    }

    /** Gift panel rules: a quick count multiplies the price; more than the balance is refused with the recharge sheet and costs nothing. */
    @Test
    fun giftQuickCountsAndTooFewCoins() {
        val main = Harness.login()
        val me = server.appUser()
        val (act, f) = chat(main)
        act.findViewById<View>(R.id.iv5).performClick()
        assertTrue(Harness.idleUntil { f.gridDialog?.items?.isNotEmpty() == true })
        val panel = f.gridDialog!!
        panel.binding.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // Rose, 10 coins
        assertEquals(listOf("1", "10", "99"), listOf(panel.binding.firstTab, panel.binding.secondTab, panel.binding.thirdTab).map { it.text.toString() })
        panel.binding.thirdTab.performClick()
        panel.binding.sendButton.performClick() // 990 coins
        assertTrue(Harness.idleUntil { f.childFragmentManager.findFragmentByTag("omowccviern") != null })
        assertEquals(100, server.coins(me))
        panel.binding.secondTab.performClick()
        panel.binding.sendButton.performClick() // 100 coins
        assertTrue(Harness.idleUntil { server.coins(me) == 0 && panel.binding.countView.text.toString() == "0" })
        assertTrue(Harness.idleUntil { f.messages.any { it.type == 6 && it.count == 10 } })
    }

    /** Call buttons: a balance below the host's price opens the recharge sheet; with enough coins and camera and mic granted the call screen opens. */
    @Test
    fun callButtonsWeighCoinsAndPermissions() {
        val main = Harness.login()
        server.setCoins(server.appUser(), 50)
        val tabs = main.binding.firstView as RecyclerView
        tabs.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // the Me tab learns the balance
        assertTrue(Harness.idleUntil { CallOverlayManager.activeCallCount == 50 })
        tabs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val (chat, f) = chat(main) // Lina Park, 60 coins a minute
        Harness.idleUntil { f.lastMessageType == 60 }
        chat.findViewById<View>(R.id.iv6).performClick()
        assertTrue(Harness.idleUntil { chat.supportFragmentManager.findFragmentByTag("omowccviern") != null })

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val (act, _) = profile(main, "70002") // Maya Silva, 40 coins a minute
        act.findViewById<View>(R.id.ll3).performClick()
        val call = Harness.started(act)
        assertEquals(109, call.getIntExtra("type", 0))
        assertEquals("70002", call.getBundleExtra("bundle")!!.getString("lymphad"))
    }

    /** Chat history pages: older pages load as the list scrolls up, until the server has no more. */
    @Test
    fun chatHistoryPagesBackToTheStart() {
        val main = Harness.login()
        val me = server.appUser()
        for (n in 1..6) server.pushChat(me, host, "message $n")
        val (_, f) = chat(main)
        f.binding!!.list1.scrollToPosition(0)
        assertTrue(Harness.idleUntil { f.messages.size == 6 && !f.isLoadingMore })
        assertEquals((1..6).map { "message $it" }, f.messages.map { it.bean?.msg_body })
        assertEquals(-1, f.pageNumber)
        f.binding!!.list1.scrollBy(0, -500)
        Harness.idleUntil(1_000) { false }
        assertEquals(6, f.messages.size)
    }

    /** Host page sheet: a report with a picked reason reaches the server; mute mutes the host on the server and the sheet then offers unmute. */
    @Test
    fun hostSheetReportsAndMutes() {
        val (act, _) = profile(Harness.login())
        val me = server.appUser()
        act.findViewById<View>(R.id.iv7).performClick()
        dialog().findViewById<View>(R.id.tv1).performClick() // Report
        val reasons = dialog()
        val list = reasons.findViewById<RecyclerView>(R.id.list1)
        Harness.idleUntil { list.findViewHolderForAdapterPosition(3) != null }
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // Harassment
        val sheet = list.parent as ViewGroup
        (0 until sheet.childCount).map { sheet.getChildAt(it) }.first { it.id == R.id.tv1 }.performClick()
        assertTrue(Harness.idleUntil { server.reports().contains("$me reported $host: Harassment") })

        act.findViewById<View>(R.id.iv7).performClick()
        assertEquals("Mute", dialog().findViewById<TextView>(R.id.tv2).text.toString())
        dialog().findViewById<View>(R.id.tv2).performClick()
        assertTrue(Harness.idleUntil { server.isBlocked(me, host) })
        act.findViewById<View>(R.id.iv7).performClick()
        assertEquals("Unmute", dialog().findViewById<TextView>(R.id.tv2).text.toString())
    }
}
