package com.live.chat.base

import com.live.chat.base.CallOverlayManager as FloatWindowController
import kotlinx.coroutines.delay

/**
 * 随机等待3到5秒后调用 mainActivity 的 requestCategory(2)
 */
suspend fun activeFaVideoCoroutine() = delay(
    (3..5).random() * 1000L).also {
    // Skipped when mainActivity is null after the 3–5 s wait.
    FloatWindowController.mainActivity?.requestCategory(2)
}
