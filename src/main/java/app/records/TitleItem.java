package app.records;

/**
 * A VIP page title card: icon, title and subtitle.
 */
public final class TitleItem {
    public int icon;
    public String title;
    public String subtitle;
}
