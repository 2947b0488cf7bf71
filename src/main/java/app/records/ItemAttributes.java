package app.records;

/** A chat message sent during a call (ItemWrapper.attributes of ApiService.sendLiveMessage). */
public final class ItemAttributes {
    /** The host of the call. */
    public String liveId;
    /** 1 is a text message. */
    public int type;
    public String content;
    public String receiverId;
    public String messageId;
    public long timestampSec;
}
