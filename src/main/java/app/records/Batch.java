package app.records;

/** Payload of ApiService.submitAssault. */
public final class Batch {
    /** The page to ask for next; negative when there is none. */
    public int nextPage;
    public java.util.List<Order> items;

    // The match tab reads the next page as page and the hosts as list.
    public int getPage() {
        return nextPage;
    }

    public java.util.List<Order> getList() {
        return items;
    }
}
