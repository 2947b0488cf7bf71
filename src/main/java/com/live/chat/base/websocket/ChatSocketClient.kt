package com.live.chat.base.websocket

import app.records.ImChatMsgBean
import app.records.ImMsgAck
import app.records.ImMsgBean
import com.live.chat.base.ApiClient
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds a pending send queue and an insertion-ordered, duplicate-free listener set.
 */
class ChatSocketClient(uri: URI) : WebSocketClient(uri) {
    val sendQueue: LinkedList<Any> = LinkedList()

    // 观察者列表
    val listeners: MutableSet<MessageListener> = CopyOnWriteArraySet()

    /** What was sent while the socket was not open goes out now, in order. */
    override fun onOpen(handshakedata: ServerHandshake?) {
        while (true) {
            val json = synchronized(sendQueue) { sendQueue.poll() } ?: break
            send(json.toString())
        }
    }

    /**
     * Every frame is an ImMsgBean whose data holds the payload: a chat message for type "chat",
     * a receipt for type "ack". It reaches each listener on this socket thread; the listeners
     * post their work to the UI thread.
     */
    override fun onMessage(message: String?) {
        val bean = ApiClient.GSON.fromJson(message, ImMsgBean::class.java) ?: return
        for (listener in listeners.toList()) {
            when (bean.type) {
                TYPE_CHAT -> listener.onMessage(ApiClient.GSON.fromJson(bean.data, ImChatMsgBean::class.java))
                TYPE_ACK -> listener.onAck(ApiClient.GSON.fromJson(bean.data, ImMsgAck::class.java))
            }
        }
    }

    // A closed socket is reopened by WebSocketManager's check loop.
    override fun onClose(code: Int, reason: String?, remote: Boolean) {
    }

    override fun onError(ex: Exception?) {
    }

    companion object {
        const val TYPE_CHAT = "chat"
        const val TYPE_ACK = "ack"
    }
}
