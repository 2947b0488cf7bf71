package app.records;

/** Payload of ApiService.fetchDeity: the home page's web URL and the pending-total flag. */
public final class Config {
    public int pendingTotal;
    public String gWebUrl;
}
