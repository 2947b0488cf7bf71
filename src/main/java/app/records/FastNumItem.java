package app.records;

/** One cell of the gift panel's grid: the gift (item) and whether it is the picked one. */
public final class FastNumItem {
    public GiftInfo item;
    public boolean checked;

    // The send button and the chat's gift banner read the same gift as detail and gift.
    public GiftInfo getDetail() { return item; }
    public GiftInfo getGift() { return item; }
}
