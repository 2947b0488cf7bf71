package app.records;

/** A chat message the socket delivers (ImMsgBean type "chat"): msgType 0 is a plain text message. */
public final class ImChatMsgBean {
    public String mid;
    public String msg;
    public String from;
    public int msgType;
}
