package com.live.chat

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.records.ImChatMsgBean
import app.records.ImMsgAck
import com.google.gson.JsonParser
import com.live.chat.base.websocket.MessageListener
import com.live.chat.base.websocket.WebSocketManager
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ChatSocketTest {
    /** A host's own socket connection to the stand-in, keeping the frames it gets as {type, data}. */
    private class Peer(url: String) : WebSocketClient(URI(url)) {
        val frames = CopyOnWriteArrayList<Pair<String, String>>()
        override fun onOpen(h: ServerHandshake?) {}
        override fun onMessage(m: String) {
            val o = JsonParser().parse(m).asJsonObject
            frames.add(o["type"].asString to o["data"].asString)
        }
        override fun onClose(code: Int, reason: String?, remote: Boolean) {}
        override fun onError(ex: Exception?) {}
    }

    private fun chatBadge(main: MainActivity) = (main.binding.firstView as RecyclerView)
        .findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv1).text.toString()

    /** Logs in and waits until the main screen listens on a connected socket. */
    private fun mainOnSocket(): MainActivity {
        val main = Harness.login()
        assertTrue(Harness.idleUntil(20_000) { Harness.server.connected(Harness.server.appUser()) && WebSocketManager.client!!.listeners.any { it === main.socketListener } })
        return main
    }

    /** Chat socket: a text the user sends reaches the host's socket and its ack comes back on the app's; the host's reply counts on the chat tab. */
    @Test
    fun sendReceiveAndAck() {
        val main = mainOnSocket()
        val uid = Harness.server.appUser()
        val host = Peer(Harness.server.socketUrl() + "?uid=70001").apply { connectBlocking() }
        val acks = CopyOnWriteArrayList<String>()
        // the chat screen listens for acks the same way
        WebSocketManager.addListener(object : MessageListener {
            override fun onMessage(message: ImChatMsgBean?) {}
            override fun onAck(imMsgAck: ImMsgAck?) { acks.add(imMsgAck!!.mid) }
        })
        val chat = Harness.open(110, Bundle().apply { putString("id", "70001") })
        chat.findViewById<EditText>(R.id.et1).setText("Hi there")
        chat.findViewById<android.view.View>(R.id.iv7).performClick()
        Harness.idleUntil { acks.isNotEmpty() && host.frames.any { it.first == "chat" } }
        val sent = JsonParser().parse(host.frames.first { it.first == "chat" }.second).asJsonObject
        assertEquals("Hi there", sent["msg"].asString)
        assertEquals(uid, sent["from"].asString)
        assertEquals(listOf(sent["mid"].asString), acks)

        host.send("""{"type":"chat","extra":"$uid","data":"{\"mid\":\"h1\",\"msg\":\"Hello back\"}"}""")
        // the host's ack comes on its own socket thread, in no order with the app's badge
        Harness.idleUntil { main.tabs[2].badgeCount == 1 && host.frames.any { it.first == "ack" && it.second.contains("h1") } }
        assertEquals("1", chatBadge(main))
        assertTrue(host.frames.any { it.first == "ack" && it.second.contains("h1") })
        assertEquals(listOf("$uid: Hi there", "70001: Hello back"), Harness.server.messages(uid, "70001"))
        host.closeBlocking()
    }

    /** Chat socket: a main screen that is destroyed, as when it is recreated, stops listening. */
    @Test
    fun destroyedMainScreenStopsListening() {
        val main = mainOnSocket()
        val again = Robolectric.buildActivity(MainActivity::class.java, main.intent).setup()
        assertTrue(Harness.idleUntil { WebSocketManager.client!!.listeners.any { it === again.get().socketListener } })
        again.pause().stop().destroy()
        assertFalse(WebSocketManager.client!!.listeners.any { it === again.get().socketListener })
    }

    /** Chat socket: when the server closes the socket, the app reconnects and messages reach the chat tab again. */
    @Test
    fun reconnectsAfterTheServerCloses() {
        val main = mainOnSocket()
        val uid = Harness.server.appUser()
        Harness.server.dropSockets()
        Harness.idleUntil { !Harness.server.connected(uid) }
        assertTrue(Harness.idleUntil(30_000) { Harness.server.connected(uid) })
        Harness.server.pushChat(uid, "70003", "Still there?")
        Harness.idleUntil { main.tabs[2].badgeCount == 1 }
        assertEquals("1", chatBadge(main))
    }
}
