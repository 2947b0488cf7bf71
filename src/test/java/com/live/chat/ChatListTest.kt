package com.live.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.base.websocket.WebSocketManager
import com.live.chat.fragment.ChatListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatListTest {
    private fun row(list: RecyclerView, name: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.tv1).text == name }

    /** Chat list tab: a host's message over the socket shows its conversation, unread count and tab badge; a tap opens the chat. */
    @Test
    fun conversationsShowWithUnreadCountsAndOpenTheChat() {
        val main = Harness.login()
        val uid = Harness.server.appUser()
        val tabs = main.binding.firstView as RecyclerView
        Harness.idleUntil { tabs.childCount == 4 }
        tabs.getChildAt(2).performClick()
        val fragment = main.pagerAdapter!!.fragments[2] as ChatListFragment
        val list = fragment.binding!!.chatList as RecyclerView
        // the tab's own load (from the server, without the message) ends first, so it does not replace the pushed row
        assertTrue(Harness.idleUntil { WebSocketManager.client?.listeners?.contains(fragment.socketListener) == true && !fragment.isLoading })
        Harness.server.pushChat(uid, "70001", "Hello from Lina")
        // the row and the tab's badge come through two socket listeners, each posting on its own
        assertTrue(Harness.idleUntil { row(list, "Lina Park") != null && tabs.getChildAt(2).findViewById<TextView>(R.id.tv1).text == "1" })
        val row = row(list, "Lina Park")!!
        assertEquals("1", row.findViewById<TextView>(R.id.tv2).text.toString())
        assertEquals("Hello from Lina", row.findViewById<TextView>(R.id.tv3).text.toString())
        assertEquals("1", tabs.getChildAt(2).findViewById<TextView>(R.id.tv1).text.toString())

        row.performClick()
        val chat = Harness.started(main)
        assertEquals(110, chat.getIntExtra("type", 0))
        assertEquals("70001", chat.getBundleExtra("bundle")!!.getString("id"))
    }

    /** Chat list rules: the shown tab loads from the server; coming back after a chat marks it read; the notices entry opens 112, the offer row VIP (113). */
    @Test
    fun openedConversationIsMarkedReadAndNoticesEntryOpensNotices() {
        val main = Harness.login()
        val fragment = main.pagerAdapter!!.fragments[2] as ChatListFragment
        // the message waits on the server: with the socket down it reaches the app only through the tab's load
        Harness.server.dropSockets()
        Harness.idleUntil { !Harness.server.connected(Harness.server.appUser()) }
        Harness.server.pushChat(Harness.server.appUser(), "70002", "Oi")
        val tabs = main.binding.firstView as RecyclerView
        Harness.idleUntil { tabs.childCount == 4 }
        tabs.getChildAt(2).performClick()
        val binding = fragment.binding!!
        val list = binding.chatList as RecyclerView
        assertTrue(Harness.idleUntil { row(list, "Maya Silva")?.findViewById<TextView>(R.id.tv2)?.text == "1" })

        row(list, "Maya Silva")!!.performClick()
        assertEquals(110, Harness.started(main).getIntExtra("type", 0))
        tabs.getChildAt(0).performClick()
        tabs.getChildAt(2).performClick()
        assertTrue(Harness.idleUntil { row(list, "Maya Silva")?.findViewById<TextView>(R.id.tv2)?.visibility == View.GONE })
        assertEquals(View.GONE, tabs.getChildAt(2).findViewById<TextView>(R.id.tv1).visibility)

        list.getChildAt(0).performClick()
        assertEquals(112, Harness.started(main).getIntExtra("type", 0))
        (binding.tabList as RecyclerView).getChildAt(0).performClick()
        assertEquals(113, Harness.started(main).getIntExtra("type", 0))
    }
}
