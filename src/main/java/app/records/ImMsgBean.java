package app.records;

/** The frame every socket message travels in: type names the payload, data holds it as JSON. */
public final class ImMsgBean {
    public long time;
    public long msgId;
    public String extra;
    public String type;
    public String data;
}
