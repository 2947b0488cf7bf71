package app.records;

/** The socket's receipt (ImMsgBean type "ack") for the chat message mid. */
public final class ImMsgAck {
    public String mid;
}
