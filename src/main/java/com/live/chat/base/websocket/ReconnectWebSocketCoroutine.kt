package com.live.chat.base.websocket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReconnectWebSocketCoroutine {
    // 重连任务
    private class ReconnectSocketCoroutine {
        suspend fun run() {
            try {
                // Does nothing when there is no client. Exceptions from reconnecting are swallowed.
                WebSocketManager.client?.reconnectBlocking()
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }

    suspend fun run() {
        withContext(Dispatchers.IO) {
            ReconnectSocketCoroutine().run()
        }
    }
}
