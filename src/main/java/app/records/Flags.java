package app.records;

/** Request body of ApiService.uploadTimezone. */
public final class Flags {
    public int type;
    public String timezone;
}
