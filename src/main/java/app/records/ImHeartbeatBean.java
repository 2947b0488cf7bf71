package app.records;

/** The heartbeat WebSocketManager sends every 10 s (ImMsgBean type "tael"). */
public final class ImHeartbeatBean {
    public int sessionLevel;
    public String planName;
    public int interval;
    public int status;
    public int flag;
}
