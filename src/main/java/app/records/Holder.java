package app.records;

/** A VIP-page event, sent inside CacheKeys by MainActivity.submitReport. */
public final class Holder {
    public String userId;
    public String eventCode;
    public int timestamp;
    public int type;
    public String productId;
    public String sourcePage;
    public int trafficSource;

    // The VIP page writes the same event under these names.
    public String getEvent() { return eventCode; }
    public void setEvent(String event) { eventCode = event; }
    public int getTime() { return timestamp; }
    public void setTime(int time) { timestamp = time; }
    public int getAction() { return type; }
    public void setAction(int action) { type = action; }
    public String getSource() { return sourcePage; }
    public void setSource(String source) { sourcePage = source; }
}
