package app.records;

/** The host a random match picked, as the call screen is opened with it. */
public final class MatchBean {
    public String aid = "";
    public String head;
    public String name;
    public int uid;
    public int level;
    public String countryCode;
    public int type;
}
