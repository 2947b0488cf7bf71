package com.live.chat.base.websocket

import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitWebSocketCoroutine(private val url: String) {
    /**
     * WebSocket连接协程
     */
    private class ConnectWebSocketCoroutine(private val url: String) {
        suspend fun run() {
            val uri = URI(url)
            val client: ChatSocketClient?
            client = ChatSocketClient(uri)
            // Published before connecting, so the check loop sees this client even if connecting throws.
            WebSocketManager.client = client
            try {
                client!!.connectBlocking()
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }

    /**
     * 在 IO 线程中创建并连接 WebSocket
     */
    suspend fun run() {
        // Runs on Dispatchers.IO so this work stays off the caller's dispatcher.
        withContext(Dispatchers.IO) {
            ConnectWebSocketCoroutine(url).run()
        }
    }
}
