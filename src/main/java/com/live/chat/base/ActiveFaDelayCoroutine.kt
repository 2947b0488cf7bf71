/*
 * Suspends for callIntervalSeconds × 1000 ms (for example, 20 seconds gives 20000 ms), then resets
 * the timeout state and asks CallOverlayManager for a float retry.
 */
package com.live.chat.base

import kotlinx.coroutines.delay

/**
 * 等待 callIntervalSeconds 秒后清空 timeoutJob，再调用 scheduleFloatRetry()
 */
suspend fun activeFaDelayCoroutine() = delay(
    CallOverlayManager.callIntervalSeconds * 1000L).also {

    // timeoutJob is cleared before scheduleFloatRetry runs, so the retry sees no outstanding
    // timeout job.
    CallOverlayManager.timeoutJob = null
    CallOverlayManager.scheduleFloatRetry()
}
