package app.records;

import java.util.List;

/** Payload of ApiService.fetchBanner: the host categories of the home host grid. */
public final class Group {
    public List<ItemTag> groups;
}
