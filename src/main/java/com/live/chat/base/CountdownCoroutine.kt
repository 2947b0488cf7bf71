/*
 * Runs an endless one-second tick that lowers CallOverlayManager.countdownSeconds and saves a new
 * deadline each time the count wraps.
 */
package com.live.chat.base

import kotlinx.coroutines.delay

/**
 * 每秒递减倒计时，小于0时重置为12小时并保存结束时间
 */
suspend fun countdownCoroutine() {
    // The loop ends only when the calling coroutine is cancelled, because delay throws on
    // cancellation.
    while (true) {
        delay(1000)
        CallOverlayManager.countdownSeconds--
        if (CallOverlayManager.countdownSeconds < 0) {
            // 12 × 3600 = 43200 seconds, so the stored end time is now plus 43,200,000 ms, saved
            // as a string.
            CallOverlayManager.countdownSeconds = 12 * 3600
            val endMs = System.currentTimeMillis() + CallOverlayManager.countdownSeconds * 1000L
            Prefs.put("yveinevwe", endMs.toString())
        }
    }
}
