package app.records;

/** One row of the follow list: the followed user. */
public final class ItemBean {
    public Session info;

    // The row actions read the same user as a.
    public Session getA() { return info; }
}
