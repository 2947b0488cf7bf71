package app.records;

/** Request body of ApiService.submitShin (MainActivity.submitReport). */
public final class CacheKeys {
    public Holder address;
}
