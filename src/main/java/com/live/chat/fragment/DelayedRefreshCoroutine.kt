/*
 * Waits one second, then plays the fragment's video for its current room title.
 */
package com.live.chat.fragment

import kotlinx.coroutines.delay

internal suspend fun delayedRefreshCoroutine(fragment: LiveRoomFragment3) {
    delay(1000)
    fragment.playVideo(fragment.roomTitle)
}
