package com.live.chat.base.websocket

import com.google.gson.Gson
import com.live.chat.base.CallOverlayManager
import kotlinx.coroutines.delay
import wb.ImHeartbeatBean
import wb.ImMsgBean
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
        o2.a_2.F(j4.b0_2.o()) {
            delay(10000)
            while (true) {
                // 检查 WebSocket 是否存在且已关闭
                val isClosed = client != null && client!!.j.e == cd.d_2.CLOSED
                if (isClosed) {
                    // 如果 WebSocket 已关闭，则触发重连
                    if (client != null) {
                        o2.a_2.F(j4.b0_2.o()) {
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
        val json: String = com.google.gson.Gson().toJson(heartbeatBean)
        sendMessage("tael", json)
    }

    // 发送消息
    fun sendMessage(type: String, message: String) {
        // Any failure is swallowed. A message built while the socket is not OPEN is dropped, not
        // queued.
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
            if (client != null && client!!.j.e == cd.d_2.OPEN) {
                // 若已连接，则直接发送消息
                if (client != null) {
                    val json: String = Gson().toJson(imMsgBean)
                    val data = client!!.j.f.e(json, client!!.j.g == cd.e_2.CLIENT)
                    client!!.j.h(data)
                }
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }
}
