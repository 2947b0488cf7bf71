package app.records;

/** Payload of ApiService.fetchEmbathe. */
public final class Report {
    public boolean hasMore;
    public java.util.List<Session> list;
}
