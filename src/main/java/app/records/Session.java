package app.records;

/** A followed user, one row of the follow list (home page 2). */
public final class Session {
    public String aid;
    public String head;
    /** The user's name. */
    public String textB;

    // The follow-list row actions read the id and the avatar under these names.
    public String getTextI2() { return aid; }
    public String getTextA2() { return head; }
}
