package com.live.chat.base.websocket

import wb.ImChatMsgBean
import wb.ImMsgAck

/**
 * Receives chat messages and acks; either argument may arrive as null.
 */
interface MessageListener {
    fun onMessage(message: ImChatMsgBean?)
    fun onAck(imMsgAck: ImMsgAck?)
}
