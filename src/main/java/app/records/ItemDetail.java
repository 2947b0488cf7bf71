package app.records;

/**
 * The quick-login request: login type, channel, mode, the device's time zone (short name and id),
 * the stored install referrer (savedValue) and the device id.
 */
public final class ItemDetail {
    public int type;
    public String channel;
    public int mode;
    public String timeZoneName;
    public String timeZoneId;
    public String savedValue;
    public String deviceId;
}
