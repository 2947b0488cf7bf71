package app.records;

import java.util.List;

/** Payload of ApiService.getGiftList: the gifts and the user's coin balance (count). */
public final class Invoice {
    public List<GiftInfo> items;
    public int count;
}
