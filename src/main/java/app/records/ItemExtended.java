package app.records;

/** Payload of ApiService.fetchWalkoutWithLimeade: the user's own profile. */
public final class ItemExtended {
    public String name;
    public String head;
    public int cachedCount;
    public int userLevel;
    public int activeCallCount;
    public String country;
    public String language;
    /** VIP flag and period, shown on the Me tab. */
    public boolean member;
    public Membership membership;

    /** The Me tab reads the coin count and the call balance under these names. */
    public int getCount() {
        return cachedCount;
    }

    public int getCallCount() {
        return activeCallCount;
    }
}
