package com.live.chat.fragment

import android.content.res.Resources
import android.view.View
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.analytics.AnalyticsListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CallPlayerListener(
    private val fragment: LiveRoomFragment3
) : AnalyticsListener {

    /**
     * State 4 ends the session the same way the timer in onLoadCompleted does: set endTime, exitRoom, then
     * startLiveSession(0).
     */
    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, playbackState: Int) {
        if (playbackState == 4) {
            // Epoch seconds as Int, the same unit as startTime.
            val now = (System.currentTimeMillis() / 1000).toInt()
            fragment.endTime = now
            fragment.exitRoom()
            fragment.startLiveSession(0)
        }
    }

    override fun onLoadStarted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        try {
            val field = Resources.getSystem().displayMetrics.ydpi
        } catch (ignored: Exception) {
        }
    }

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        // Hide overlays
        fragment.binding.videoCover.visibility = View.GONE
        fragment.binding.videoLoading.visibility = View.GONE

        // Mark start time (seconds)
        fragment.startTime = (System.currentTimeMillis() / 1000).toInt()
        // Set overlay shown flag
        fragment.isOverlayShown = true

        // If videoDuration > 0, start a scoped timer that will close the room after videoDuration seconds
        if (fragment.videoDuration > 0) {
            // The job runs in MainScope rather than the fragment's lifecycle, so only cancelling
            // timerJob stops it. For example, videoDuration 15 gives a 15000 ms delay.
            fragment.timerJob?.cancel()
            fragment.timerJob = MainScope().launch {
                // delay for videoDuration seconds
                delay(fragment.videoDuration * 1000L)
                // after delay, set endTime with current time (same unit as startTime)
                fragment.endTime = (System.currentTimeMillis() / 1000).toInt()
                fragment.exitRoom()
                fragment.startLiveSession(0)
            }
        }
    }
}
