package com.live.chat

import android.content.Intent
import android.os.Bundle
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.fragment.ChatFragment
import com.live.chat.fragment.VideoPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    private fun cached(url: String) = CustomApp.videoCache.getCachedBytes(url, 0, C.LENGTH_UNSET.toLong())

    /** A host's video, tapped on the host's profile, plays in the player (106) through the video cache; close finishes it. */
    @Test
    fun hostVideoPlaysThroughTheCache() {
        Harness.login()
        val profile = Harness.open(105, Bundle().apply { putString("id", "70001") })
        val grid = (profile.currentFragment as ChatFragment).binding!!.recyclerView
        assertTrue(Harness.idleUntil { grid.childCount > 0 })
        grid.getChildAt(0).performClick()
        val screen = Robolectric.buildActivity(FgActivity::class.java, Harness.started(profile)).setup().get()
        val fragment = screen.currentFragment as VideoPlayerFragment
        assertTrue(Harness.idleUntil { fragment.player!!.playbackState == Player.STATE_ENDED })
        assertTrue(cached(Harness.server.apiUrl() + "/video/70001-1.mp4") > 0)
        fragment.binding!!.image.performClick()
        assertTrue(screen.isFinishing)
    }

    /** An invite's preview, fetched when the logged-in user starts the app again, runs the preload worker, which fills the cache. */
    @Test
    fun previewInviteRunsThePreloadWorker() {
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.live.chat.androidx-startup")
        }
        CallOverlayManager.pendingRetryCall = null // as at a fresh start: a queued call stops preview requests
        Harness.login()
        Harness.server.pushInvite(Harness.server.appUser(), "70002", "Hello")
        val launcher = Robolectric.buildActivity(FgActivity::class.java, Intent()).setup().get()
        Robolectric.buildActivity(MainActivity::class.java, Harness.started(launcher)).setup()
        val url = Harness.server.apiUrl() + "/video/70002-1.mp4"
        assertTrue(Harness.idleUntil { cached(url) > 0 }) // nothing here plays it: the worker wrote it
    }
}
