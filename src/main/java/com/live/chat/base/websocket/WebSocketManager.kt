package com.live.chat.base.websocket

import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.records.ImHeartbeatBean
import app.records.ImMsgBean
import org.java_websocket.enums.ReadyState
import scopes.AppScope
import java.util.Random

object WebSocketManager {
    var client: ChatSocketClient? = null

    // 添加消息监听器
    fun addListener(msgImpl: MessageListener) {
        // Listeners added while no client exists are dropped. Each new client starts with an empty
        // set, so listeners must be added again.
        if (client != null) {
            client!!.listeners.add(msgImpl)
        }
    }

    // 后台常驻协程，每10秒检查WebSocket连接状态
    init {
        // The first check runs 10 s after this object is first used. After that the loop never
        // exits.
        // It runs on the IO dispatcher: its checks and heartbeats are network work, and its clock is
        // the real one, so nothing the main thread does can hold it up.
        AppScope.scope().launch(Dispatchers.IO) {
            delay(10000)
            while (true) {
                // 检查 WebSocket 是否存在且已关闭
                val isClosed = client != null && client!!.readyState == ReadyState.CLOSED
                if (isClosed) {
                    // 如果 WebSocket 已关闭，则触发重连
                    if (client != null) {
                        AppScope.scope().launch {
                            ReconnectWebSocketCoroutine().run()
                        }
                    }
                } else {
                    // 否则发送心跳
                    sendHeartbeat()
                }
                kotlinx.coroutines.delay(10000) // 每10秒检查一次
            }
        }
    }

    fun sendHeartbeat() {
        val heartbeatBean = ImHeartbeatBean()
        heartbeatBean.sessionLevel = CallOverlayManager.sessionLevel
        heartbeatBean.planName = CallOverlayManager.cachedPlanName
        // Matches the 10 000 ms period of the check loop.
        heartbeatBean.interval = 10000
        heartbeatBean.status = 0
        heartbeatBean.flag = 0
        val json: String = ApiClient.GSON.toJson(heartbeatBean)
        sendMessage("tael", json)
    }

    // 发送消息
    fun sendMessage(type: String, message: String) {
        // Any failure is swallowed. A message built while the socket is not OPEN waits in the
        // client's sendQueue and goes out when it opens.
        try {
            val imMsgBean = ImMsgBean()
            imMsgBean.time = System.currentTimeMillis() / 1000
            // Seconds moved up 16 bits (e.g. 1 shl 16 = 65536), then OR'd with a random 64-bit
            // value.
            imMsgBean.msgId = ((System.currentTimeMillis() / 1000) shl 16) or Random().nextLong()
            imMsgBean.extra = ""
            imMsgBean.type = type
            imMsgBean.data = message

            // 检查 WebSocket 是否存在且已连接
            if (client != null && client!!.readyState == ReadyState.OPEN) {
                // 若已连接，则直接发送消息
                if (client != null) {
                    val json: String = ApiClient.GSON.toJson(imMsgBean)
                    client!!.send(json)
                }
            } else if (client != null) {
                val queue = client!!.sendQueue
                synchronized(queue) { queue.add(ApiClient.GSON.toJson(imMsgBean)) }
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }
}
