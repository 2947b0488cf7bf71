package app.records;

/**
 * One row of the chat screen. type: 1 text, 2 image, 3 video, 4 call record, 5 own text, 6 gift;
 * bean is the message; time is the time label in seconds (0 hides it); url and count are a gift
 * row's image and count.
 */
public final class ListItem {
    public int type;
    public String avatar;
    public long time;
    public ChatMessage bean;
    public String url;
    public int count;
}
