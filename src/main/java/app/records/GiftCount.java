package app.records;

/** One cell of a host's gift wall: the gift's icon (gicon) and how many were received (count). */
public final class GiftCount {
    public String gicon;
    public int count;
}
