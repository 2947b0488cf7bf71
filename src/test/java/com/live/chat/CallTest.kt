package com.live.chat

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.TextureView
import android.view.View
import androidx.core.view.children
import androidx.test.platform.app.InstrumentationRegistry
import com.live.chat.base.FgActivity
import com.live.chat.fragment.ChatFragment
import com.live.chat.fragment.FragmentSheetDialog
import com.live.chat.fragment.LiveRoomFragment3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CallTest {
    private fun grant() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /** The call screen [activity] started; [activity] is paused first, as the system does. */
    private fun callScreen(activity: Activity): LiveRoomFragment3 {
        val next = Harness.started(activity)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
        val call = Robolectric.buildActivity(FgActivity::class.java, next).setup().get()
        return call.supportFragmentManager.fragments.filterIsInstance<LiveRoomFragment3>().single()
    }

    /** Opens host [hostId]'s profile as the app does, waits for it to load, and taps its call button. */
    private fun callFromProfile(hostId: String): LiveRoomFragment3 {
        val profile = Harness.open(105, Bundle().apply { putString("id", hostId) })
        val host = profile.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        Harness.idleUntil { host.hostName.isNotEmpty() }
        profile.findViewById<View>(R.id.ll3)!!.performClick()
        return callScreen(profile)
    }

    /** Job 9: a user calls a host from the profile; the call joins, the host appears, mic and camera toggle, each minute is charged, hanging up returns. */
    @Test
    fun userCallsHostFromProfile() {
        Harness.login()
        grant()
        val uid = Harness.server.appUser()
        val call = callFromProfile("70005")
        assertTrue(Harness.idleUntil { call.isRemoteJoined })
        val b = call.binding
        assertEquals(View.GONE, b.callingLayout.visibility)
        assertTrue(b.fl3.children.any { it is TextureView })
        assertTrue(b.fl2.children.any { it is TextureView })
        assertEquals(70, Harness.server.coins(uid))

        b.muteIcon.performClick()
        assertTrue(call.isMuted)
        b.cameraIcon.performClick()
        assertTrue(call.isStarted)
        b.toggleImage.performClick()
        assertTrue(Harness.idleUntil { Harness.server.isFollowing(uid, "70005") })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(Harness.idleUntil { Harness.server.coins(uid) == 40 })

        b.hangupButton.performClick()
        assertTrue(call.requireActivity().isFinishing)
        assertTrue(Harness.idleUntil { "$uid: call" in Harness.server.messages(uid, "70005") })
    }

    /** Job 9: when the coins run out during a call the server ends it and the recharge sheet opens. */
    @Test
    fun coinsRunningOutOpensRecharge() {
        Harness.login()
        grant()
        val uid = Harness.server.appUser()
        val call = callFromProfile("70001")
        assertTrue(Harness.idleUntil { call.isRemoteJoined })
        assertEquals(40, Harness.server.coins(uid))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(Harness.idleUntil { call.childFragmentManager.fragments.any { it is FragmentSheetDialog } })
        assertEquals(40, Harness.server.coins(uid))
        assertTrue("$uid: call" in Harness.server.messages(uid, "70001"))
    }

    /** Job 9 rules: a call the server refuses: an offline host closes the call screen with the server's message; too few coins opens the recharge sheet. */
    @Test
    fun refusedCallRequests() {
        Harness.login()
        grant()
        val offline = Harness.open(109, Bundle().apply { putString("lymphad", "70004") })
        assertTrue(Harness.idleUntil { offline.isFinishing })
        assertTrue(ShadowToast.getTextOfLatestToast().contains("offline"))

        Harness.server.setCoins(Harness.server.appUser(), 0)
        val poor = Harness.open(109, Bundle().apply { putString("lymphad", "70002") })
        assertTrue(Harness.idleUntil { poor.supportFragmentManager.fragments.any { it is FragmentSheetDialog } })
        assertFalse(poor.isFinishing)
    }
}
