/*
 * Once a second, writes CallOverlayManager's remaining seconds to the fragment's title as
 * HH:MM:SS, or hides the title when none remain. It loops until its coroutine is cancelled.
 */
package com.live.chat.fragment

import android.view.View
import com.live.chat.base.CallOverlayManager
import kotlinx.coroutines.delay

suspend fun countdownCoroutine2(fragment: DialogContentFragment) {
    while (true) {
        try {
            val totalSeconds = CallOverlayManager.countdownSeconds
            if (totalSeconds > 0) {
                // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as
                // 01:02:05.
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60
                val secs = totalSeconds % 60
                val timerText = String.format("%02d:%02d:%02d", hours, minutes, secs)
                fragment.binding!!.titleText.text = timerText
            } else {
                fragment.binding!!.titleText.visibility = View.GONE
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        delay(1000L)
    }
}
