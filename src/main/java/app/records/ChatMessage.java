package app.records;

/**
 * One chat message. msg_type: 1 text, 3 image, 4 video, 21 gift, 22 call record; msg_body holds
 * the text or the media URL, sub_content its translation, create_time is in seconds.
 */
public final class ChatMessage {
    public int msg_type;
    public String from_id;
    public long create_time;
    public String msg_body;
    public String sub_content;
    public MsgExtra extra;
}
