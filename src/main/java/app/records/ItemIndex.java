package app.records;

/** Body of ApiService.fetchStamp (send a gift): receiver (keyword), quantity (page), gift id, panel type. */
public final class ItemIndex {
    public String keyword;
    public int page;
    public int itemId;
    public int type;
}
