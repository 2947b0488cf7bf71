package com.live.chat.base

import com.live.chat.base.CallOverlayManager as FloatWindowController
import kotlinx.coroutines.delay

/**
 * 等待 callIntervalSeconds 秒后清空 timeoutJob，再调用 scheduleFloatRetry()
 */
suspend fun activeFaDelayCoroutine() = delay(
    FloatWindowController.callIntervalSeconds * 1000L).also {

    // Cleared before the retry so the finished job is no longer held as pending.
    FloatWindowController.timeoutJob = null
    FloatWindowController.scheduleFloatRetry()
}
