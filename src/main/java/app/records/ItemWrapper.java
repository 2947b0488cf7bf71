package app.records;

/** One row of the notices list. */
public final class ItemWrapper {
    public ItemRef item;
    /** The message, when this wraps a chat message sent during a call (ApiService.sendLiveMessage). */
    public ItemAttributes attributes;

    // The row click reads the same notice as info.
    public ItemRef getInfo() { return item; }
}
