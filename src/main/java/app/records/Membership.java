package app.records;

/**
 * A VIP membership period, in epoch seconds.
 */
public final class Membership {
    public long startTime;
    public long endTime;
}
