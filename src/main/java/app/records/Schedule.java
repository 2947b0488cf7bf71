package app.records;

import java.util.List;

/**
 * The purchase-history upload: one Event per history record.
 */
public final class Schedule {
    public List<Event> items;
}
