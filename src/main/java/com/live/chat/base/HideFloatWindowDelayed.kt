/*
 * Waits five seconds, then hides the float window through FloatWindowHolder's manager.
 */
package com.live.chat.base

import com.talrevio.floatwindow.FloatWindowHolder
import kotlinx.coroutines.delay

suspend fun hideFloatWindowDelayed() {
    delay(5000)
    FloatWindowHolder.getManager().hide()
}
