package app.records;

/**
 * A dot of the VIP page's title indicator.
 */
public final class ToggleItem {
    public boolean selected;
}
