package app.records;

import java.util.List;

/** Payload of ApiService.getListData: the host's videos. */
public final class ListData {
    public List<GiftItem> list;
}
