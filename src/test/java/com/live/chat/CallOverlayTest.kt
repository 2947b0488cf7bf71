package com.live.chat

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.fragment.ChatMessageFragment
import com.talrevio.floatwindow.FloatWindowHolder
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallOverlayTest {
    /** A new process: the overlay state another test left in CallOverlayManager is gone. */
    @Before
    fun freshProcess() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.live.chat.androidx-startup")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        CallOverlayManager.run {
            listOf(floatRetryJob, timeoutJob, pendingDialogJob, pendingFloatJob).forEach { it?.cancel() }
            pendingFloatCall = null; pendingRetryCall = null; pendingCall = null; callShowing = false; callSuppressed = false
        }
        FloatWindowHolder.getManager().clearFloatViews()
    }

    /** A new user whose coins are spent looks at the Me tab, so the app knows the balance is 0. */
    private fun loginWithNoCoins(): MainActivity {
        val main = Harness.login()
        Harness.server.setCoins(Harness.server.appUser(), 0)
        val tabs = main.binding.firstView as RecyclerView
        Harness.idleUntil { tabs.findViewHolderForAdapterPosition(3) != null }
        tabs.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        Harness.idleUntil { CallOverlayManager.activeCallCount == 0 }
        return main
    }

    /** The call popup on screen once it is attached to a window, else null. */
    private fun popup(): View? = FloatWindowHolder.builder.contentView?.takeIf { it.isAttachedToWindow && CallOverlayManager.callShowing }

    private fun text(id: Int) = popup()!!.findViewById<TextView>(id).text.toString()

    private fun ringing() = CallOverlayManager.ringPlayer?.let { shadowOf(it).state == State.STARTED } ?: false

    /** Job 10: a host's invite reaches the user on the host page, rings, and accepting opens the call with that host. */
    @Test
    fun inviteRingsAndAcceptOpensTheCall() {
        loginWithNoCoins()
        Harness.server.pushInvite(Harness.server.appUser(), "70002", "Hello there")
        val page = Harness.open(105, Bundle().apply { putString("id", "70001") })
        // first the host's message pops up, then her call
        assertTrue(Harness.idleUntil(30_000) { FloatWindowHolder.builder.contentView?.findViewById<TextView>(R.id.tv2)?.text == "Hello there" })
        assertTrue(Harness.idleUntil(30_000) { popup() != null })
        assertEquals("Maya Silva", text(R.id.tv1))
        assertTrue(ringing())
        popup()!!.findViewById<View>(R.id.iv2).performClick()
        val call = Harness.started(page)
        assertEquals(109, call.getIntExtra("type", 0))
        assertEquals("70002", call.getBundleExtra("bundle")!!.getString("lymphad"))
        assertNull(popup())
        assertNull(CallOverlayManager.ringPlayer)
    }

    /** Opens the chat with host 70001 and returns a sender of "hi" that waits for the host's call-back popup. */
    private fun chatWithHost(): Pair<FgActivity, () -> Unit> {
        val chat = Harness.open(110, Bundle().apply { putString("id", "70001") })
        val f = chat.supportFragmentManager.fragments.filterIsInstance<ChatMessageFragment>().first()
        Harness.idleUntil { f.userInfo != null }
        return chat to {
            chat.findViewById<EditText>(R.id.et1).setText("hi")
            chat.findViewById<View>(R.id.iv7).performClick()
            assertTrue(Harness.idleUntil { popup() != null })
        }
    }

    private fun over(activity: Activity) =
        (popup()?.layoutParams as? WindowManager.LayoutParams)?.token == activity.window.decorView.windowToken

    /** Job 17: the float window shows over the current screen, follows the user to the next one, and once closed is not restored. */
    @Test
    fun floatWindowFollowsTheUserAndStaysClosed() {
        loginWithNoCoins()
        val (chat, send) = chatWithHost()
        send()
        assertTrue(over(chat))
        val next = Harness.open(114)
        assertTrue(Harness.idleUntil { over(next) })
        popup()!!.findViewById<View>(R.id.iv3).performClick()
        assertNull(popup())
        Harness.open(102)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(FloatWindowHolder.builder.contentView!!.isAttachedToWindow)
    }

    /** Job 10 rules: after a message the host calls back; close and the 20 s timeout dismiss it, accepting with no coins opens the wallet. */
    @Test
    fun callBackClosesTimesOutAndNeedsCoins() {
        loginWithNoCoins()
        val (chat, send) = chatWithHost()
        send()
        assertEquals("Lina Park", text(R.id.tv1))
        assertTrue(ringing())
        popup()!!.findViewById<View>(R.id.iv3).performClick()
        assertNull(popup())
        assertFalse(ringing())

        send()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertNull(popup())
        assertFalse(ringing())

        send()
        popup()!!.findViewById<View>(R.id.iv2).performClick()
        val wallet = Harness.started(chat)
        assertEquals(103, wallet.getIntExtra("type", 0))
    }
}
