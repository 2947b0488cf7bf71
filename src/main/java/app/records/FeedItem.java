package app.records;

/**
 * A row of the chat list: type 1 the system notices entry (count = its unread messages), type 2
 * the footer, any other type a conversation.
 */
public final class FeedItem {
    public int type;
    public int count;
    public SearchResultSummary conversation;

    /** The conversation, as the row click reads it. */
    public SearchResultSummary getSummary() {
        return conversation;
    }
}
