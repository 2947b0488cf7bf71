package app.records;

/** Payload of ApiService.fetchStamp: the coin balance after the gift was paid. */
public final class ItemStamp {
    public int count;
}
