package app.records;

/** One call candidate queued for the incoming-call overlay: the host and whether it came from a message. */
public final class ListBean {
    public Order order;
    public boolean flag;

    /** Home host grid row kind: 0 host card, 1 offer banner. */
    public int type;

    // The home host grid reads the host as user (and item), the row kind as itemType.
    public Order getUser() {
        return order;
    }

    public void setUser(Order value) {
        order = value;
    }

    public Order getItem() {
        return order;
    }

    public int getItemType() {
        return type;
    }

    public void setItemType(int value) {
        type = value;
    }
}
