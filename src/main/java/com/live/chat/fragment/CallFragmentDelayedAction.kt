package com.live.chat.fragment

import kotlinx.coroutines.delay
import com.live.chat.fragment.LiveRoomFragment3 as CallFragment

 class CallFragmentDelayedAction(
    private val fragment: CallFragment
) {

    /**
     * Waits one second before playing. Cancelling the coroutine during the delay skips playVideo.
     */
    suspend fun start() {
        delay(1000)
        fragment.playVideo(fragment.roomTitle)
    }
}
