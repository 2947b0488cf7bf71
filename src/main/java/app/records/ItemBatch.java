package app.records;

import java.util.List;

/**
 * Payload of the chat history (ApiService.fetchOttar): one page of messages, newest first, whether
 * older pages exist, and the free-message state (state 0 limits free messages to remaining).
 */
public final class ItemBatch {
    public int state;
    public int remaining;
    public boolean hasMore;
    public List<ChatMessage> list;
}
