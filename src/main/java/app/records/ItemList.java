package app.records;

import java.util.List;

/** Payload of ApiService.getItemList: a host's gift wall. */
public final class ItemList {
    public List<GiftCount> list;
}
