package app.records;

/** Payload of ApiService.submitPakchoi. */
public final class Status {
    public int pendingCount;
    public boolean hasUnread;
}
