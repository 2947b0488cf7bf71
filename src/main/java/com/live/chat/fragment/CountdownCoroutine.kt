/*
 * Runs until its coroutine is cancelled, polling CallOverlayManager.countdownSeconds each second
 * and either showing it as hh:mm:ss in eighthText or hiding that label.
 */
package com.live.chat.fragment

import android.view.View
import app.bindings.DetailBinding
import com.live.chat.base.CallOverlayManager
import kotlinx.coroutines.delay

// Refreshes the remaining-time label once per second.
suspend fun countdownCoroutine(dr: DetailBinding) {
	while (true) {
		try {
			val room = CallOverlayManager.countdownSeconds

			if (room > 0) {
				// For example, 3725 seconds gives 1, 2 and 5, shown as 01:02:05.
				val h = room / 3600
				val min = (room % 3600) / 60
				val sec = room % 60
				val text = String.format("%02d:%02d:%02d", h, min, sec)
				dr.eighthText.text = text
			} else {
				dr.eighthText.setVisibility(View.GONE)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

		delay(1000)
	}
}
