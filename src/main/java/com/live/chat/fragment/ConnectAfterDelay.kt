/*
 * Waits one second without blocking the calling thread, then registers the fragment's socket
 * listener with WebSocketManager.
 */
package com.live.chat.fragment

import com.live.chat.base.websocket.WebSocketManager
import kotlinx.coroutines.delay

suspend fun connectAfterDelay(fragment: ChatListFragment) {
                delay(1000)
                WebSocketManager.addListener(fragment.socketListener)
            }
