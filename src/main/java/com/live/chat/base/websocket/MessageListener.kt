/*
 * Callbacks for incoming chat messages and message receipts; either argument may be null.
 */
package com.live.chat.base.websocket

import app.records.ImChatMsgBean
import app.records.ImMsgAck

interface MessageListener {
    fun onMessage(message: ImChatMsgBean?)
    fun onAck(imMsgAck: ImMsgAck?)
}
