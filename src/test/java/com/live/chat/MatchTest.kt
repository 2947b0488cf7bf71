package com.live.chat

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.base.PActivity
import com.live.chat.fragment.LiveRoomFragment3
import com.live.chat.fragment.MatchFragment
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MatchTest {
    /** Logs a new user in and opens the match tab by tapping it on the tab strip. */
    private fun matchTab(): Pair<MainActivity, MatchFragment> {
        val main = Harness.login()
        val strip = main.binding.firstView as RecyclerView
        Harness.idleUntil { strip.findViewHolderForAdapterPosition(1) != null }
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Harness.idleUntil { main.pagerAdapter?.fragments?.get(1)?.isResumed == true }
        return main to main.pagerAdapter!!.fragments[1] as MatchFragment
    }

    /** Job 8: with camera and microphone allowed, start finds a host, the call screen opens and joins the call; hanging up ends it; a new start matches again. */
    @Test
    fun userMatchesAndLandsInACall() {
        val (main, match) = matchTab()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The first page's online hosts are skipped, so the match comes from the server's last page.
        CallOverlayManager.cachedSecret = "70001 70002"
        val uid = Harness.server.appUser()
        match.binding.startButton.performClick()
        assertEquals(View.VISIBLE, match.binding.matchingContainer.visibility)
        val next = Harness.started(main)
        assertEquals(109, next.getIntExtra("type", 0))
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        val call = Robolectric.buildActivity(FgActivity::class.java, next).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<LiveRoomFragment3>().single()
        assertEquals(1, call.roomMode)
        assertTrue(Harness.idleUntil { call.isRemoteJoined })
        assertTrue(Harness.server.coins(uid) < 100)
        call.binding.hangupButton.performClick()
        assertTrue(Harness.idleUntil { "$uid: call" in Harness.server.messages(uid, call.liveId) })
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        match.binding.startButton.performClick()
        assertEquals(109, Harness.started(main).getIntExtra("type", 0))
    }

    /** Job 8 rules: without camera/microphone, start asks first (app dialog, then the system); once allowed the search and the waves run; cancel stops them and no call opens. */
    @Test
    fun startAsksPermissionAndCancelStopsTheSearch() {
        val (main, match) = matchTab()
        match.binding.startButton.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(View.INVISIBLE, match.binding.matchingContainer.visibility)

        dialog.findViewById<TextView>(R.id.tv3).performClick()
        val ask = Robolectric.buildActivity(PActivity::class.java, Harness.started(main)).setup().get()
        val asked = shadowOf(ask).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0, 0))
        assertEquals(View.VISIBLE, match.binding.matchingContainer.visibility)
        assertEquals(View.VISIBLE, match.binding.cancelButton.visibility)
        assertTrue(match.binding.wvView.pulseJob!!.isActive)

        match.binding.cancelButton.performClick()
        assertEquals(View.VISIBLE, match.binding.startButton.visibility)
        assertEquals(null, match.binding.wvView.pulseJob)
        assertFalse(Harness.idleUntil(8_000) {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.getIntExtra("type", 0) == 109
        })
    }
}
