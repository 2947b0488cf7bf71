package app.records;

/** Payload of ApiService.requestCall: where the call's RTC channel is and how to join it. */
public final class ItemSettings {
    /** The channel id of the call. */
    public String cid;
    public String streamAppId;
    public String streamToken;
}
