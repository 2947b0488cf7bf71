package app.records;

/**
 * An invite waiting for the float window. Its invite is called item, itemHolder and address by
 * the code; all three are the one field item.
 */
public final class FloatWindowInfo {
    public ItemHolder item;
    public boolean pending;
    public boolean consumed;

    public ItemHolder getItemHolder() {
        return item;
    }

    public void setItemHolder(ItemHolder value) {
        item = value;
    }

    public ItemHolder getAddress() {
        return item;
    }

    public void setAddress(ItemHolder value) {
        item = value;
    }
}
