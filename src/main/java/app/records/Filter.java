package app.records;

/** Payload of ApiService.uploadTimezone: the unread message count. */
public final class Filter {
    public int numberD;
}
