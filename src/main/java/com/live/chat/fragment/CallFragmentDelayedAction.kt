/*
 * Suspends for one second, then plays the fragment's video for its roomTitle.
 */
package com.live.chat.fragment

import kotlinx.coroutines.delay

 class CallFragmentDelayedAction(
    private val fragment: LiveRoomFragment3
) {

    suspend fun start() {
        delay(1000)
        fragment.playVideo(fragment.roomTitle)
    }
}
