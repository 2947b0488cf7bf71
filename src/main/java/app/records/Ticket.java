package app.records;

/** Payload of ApiService.fetchRicher: the unread count shown on the chat tab. */
public final class Ticket {
    public int count;
}
