/*
 * Mirrors ExoPlayer media loading onto the video fragment's overlay progress bar: the bar becomes
 * visible when a load starts and is hidden when a load completes, is canceled or fails. Every
 * callback reaches the view through the fragment's binding with a non-null assertion and a cast.
 * The listener must therefore only receive events while that binding is set and its overlay is a
 * ProgressBar.
 */
package com.live.chat.fragment

import com.google.android.exoplayer2.analytics.AnalyticsListener
import android.content.res.Resources
import android.view.View
import android.widget.ProgressBar
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import java.io.IOException

class MediaLoadProgressListener(val fragment: VideoPlayerFragment) : AnalyticsListener {
    override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        try {
            val device_dpi = Resources.getSystem().displayMetrics.ydpi
        } catch (e: Exception) {
        }
        (fragment.binding!!.overlay as ProgressBar).visibility = View.VISIBLE
    }

    /**
     * GONE rather than INVISIBLE also frees the space the bar takes in the layout.
     */
    override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        (fragment.binding!!.overlay as ProgressBar).visibility = View.GONE
    }

    override fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        (fragment.binding!!.overlay as ProgressBar).visibility = View.GONE
    }

    override fun onLoadError(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
        (fragment.binding!!.overlay as ProgressBar).visibility = View.GONE
    }
}
