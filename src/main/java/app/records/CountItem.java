package app.records;

/** A gift wall cell as the host profile shows it. */
public final class CountItem {
    public String icon;
    public int count;
}
