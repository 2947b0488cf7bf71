/*
 * Picks 3, 4 or 5 seconds, so the wait is 3000, 4000 or 5000 ms; a null mainActivity skips the
 * request.
 */
package com.live.chat.base

import kotlinx.coroutines.delay

/**
 * 随机等待3到5秒后调用 mainActivity 的 requestCategory(2)
 */
suspend fun activeFaVideoCoroutine() = delay(
    (3..5).random() * 1000L).also {
    CallOverlayManager.mainActivity?.requestCategory(2)
}
