package com.live.chat.base.websocket

import ad.a_2
import java.net.URI
import java.util.LinkedList

/**
 * Holds a pending send queue and an insertion-ordered, duplicate-free listener set.
 */
class ChatSocketClient(uri: URI) : a_2(uri) {
    val sendQueue: LinkedList<Any> = LinkedList()

    // 观察者列表
    val listeners: MutableSet<MessageListener> = LinkedHashSet()
}
