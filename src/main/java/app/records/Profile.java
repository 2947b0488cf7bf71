package app.records;

/**
 * Body of ApiService.sendMessage: the text (stampF) for the receiver (stampE), message type
 * (stampI, 1 text), send time in seconds (stampK) and the sender's settings (detail).
 */
public final class Profile {
    public String stampF;
    public String stampE;
    public int stampI;
    public long stampK;
    public ConfigSettings detail;
}
