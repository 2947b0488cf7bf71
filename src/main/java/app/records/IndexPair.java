package app.records;

import app.json.SerializedKey;

/**
 * Both fields are ints that hold 0 until assigned.
 */
public final class IndexPair {
    @SerializedKey("poltroon")
    public int poltroonCount;
    @SerializedKey("ind")
    public int indCount;

    /** The coin balance after a verified order. */
    public int count;

    public int getGoldBalance() {
        return count;
    }

    /** The user's profile after a verified VIP order. */
    public ItemExtended userInfo;
}
