package app.records;

/**
 * A created web pay order: the URL of its pay page.
 */
public final class ItemLabel {
    public String url;
}
