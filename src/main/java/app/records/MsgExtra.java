package app.records;

/** Extra data of a chat message: a call record's status and duration (s), a gift's image and count. */
public final class MsgExtra {
    public int status;
    public int duration;
    public String image;
    public int count;
}
