// Stand-in for the app's server: its chat socket (Java-WebSocket's WebSocketServer), sharing StandInServer's state.
package standin;

import com.google.gson.JsonObject;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Frames both ways are app.records.ImMsgBean JSON {time, msgId, extra, type, data}. Out: "chat" (data an ImChatMsgBean
 * {mid, msg, from, msgType}), "ack" (data an ImMsgAck {mid}), "tael" (the heartbeat echoed). In: "tael" is answered;
 * "chat" (data {mid, msg}, the receiver's id in extra) is kept, delivered and acked.
 *
 * The app's socket names nobody (no query, no login frame), so a connection without ?uid= or ?session= in its URL is
 * taken to be the app's: the user of the latest login that carried the app's device id ("falda"), and it follows
 * that user when it changes. A test's own client names itself with ?uid=ID.
 */
final class ChatSocket extends WebSocketServer {
    static final class Who {
        volatile String uid;
        final boolean guessed;

        Who(String uid, boolean guessed) {
            this.uid = uid;
            this.guessed = guessed;
        }
    }

    private final StandInServer owner;
    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() << 8);

    ChatSocket(StandInServer owner) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.owner = owner;
        setReuseAddr(true);
        setDaemon(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("chat socket did not start");
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String uid = null, query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String v = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                if (kv[0].equals("uid")) uid = v;
                if (kv[0].equals("session") && uid == null) uid = owner.uidOfSession(v);
            }
        }
        conn.setAttachment(uid != null ? new Who(uid, false) : new Who(owner.appUser(), true));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject frame;
        try {
            frame = StandInServer.parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        Who who = conn.getAttachment();
        String type = StandInServer.str(frame, "type");
        if (type.equals("tael")) {
            send(conn, "tael", StandInServer.str(frame, "data"));
        } else if (type.equals("chat") && who != null) {
            owner.socketChat(who.uid, StandInServer.str(frame, "extra"), StandInServer.str(frame, "data"));
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    /** Sends a frame to every open connection of uid. */
    void send(String uid, String type, String data) {
        for (WebSocket c : getConnections()) {
            Who w = c.getAttachment();
            if (w != null && uid.equals(w.uid) && c.isOpen()) send(c, type, data);
        }
    }

    private void send(WebSocket c, String type, String data) {
        c.send(owner.toJson(StandInServer.m("time", StandInServer.now(), "msgId", ids.incrementAndGet(), "extra", "",
                "type", type, "data", data)));
    }

    boolean connected(String uid) {
        for (WebSocket c : getConnections()) {
            Who w = c.getAttachment();
            if (w != null && uid.equals(w.uid) && c.isOpen()) return true;
        }
        return false;
    }

    void rebindGuessed(String uid) {
        for (WebSocket c : getConnections()) {
            Who w = c.getAttachment();
            if (w != null && w.guessed) w.uid = uid;
        }
    }

    void dropAll() {
        for (WebSocket c : getConnections()) c.close(1001, "stand-in server closed the connection");
    }
}
