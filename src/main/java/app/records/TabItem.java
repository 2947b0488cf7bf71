package app.records;

/** One icon of MainActivity's tab strip. */
public final class TabItem {
    public int icon;
    public int selectedIcon;
    public boolean selected;
    public int badgeCount;

    /** A category tab of the home host grid: its category, or none for the first (header) tab. */
    public ItemTag tag;
    public boolean isHeader;

    public ItemTag getCategory() {
        return tag;
    }
}
