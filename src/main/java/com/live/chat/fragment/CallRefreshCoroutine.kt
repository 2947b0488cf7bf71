/*
 * Suspends for one second, then calls playVideo with roomTitle as read after the delay.
 */
package com.live.chat.fragment

import kotlinx.coroutines.delay

suspend fun callRefreshCoroutine(fragment: LiveRoomFragment3) {
    delay(1000L)
    LiveRoomFragment3.playVideo(fragment, fragment.roomTitle)
}
