package app.records;

/** Request body of ApiService.submitPakchoi: the short time zone name. */
public final class TimeZoneBody {
    public String timeZone;
}
