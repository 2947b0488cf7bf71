package app.records;

/** A shortcut tab of the chat list: icon, title and a tip line. */
public final class TabItem2 {
    public int icon;
    public String title;
    public String tip;
}
