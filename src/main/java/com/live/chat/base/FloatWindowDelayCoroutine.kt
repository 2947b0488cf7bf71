/*
 * Waits five seconds, then calls clearFloatViews on the shared float window manager.
 */
package com.live.chat.base

import com.talrevio.floatwindow.FloatWindowHolder
import kotlinx.coroutines.delay

/**
 * 5s延迟后一键清理浮窗
 */
suspend fun floatWindowDelayCoroutine() {
    delay(5000L)
    FloatWindowHolder.getManager().clearFloatViews()
}
