package app.records;

/**
 * The last message of a conversation (SearchResultSummary.childish): msg type 1 text, 3 image,
 * 4 video, 22 call record; time in seconds.
 */
public final class ChannelFragment {
    public int type;
    public String content;
    public long time;
}
