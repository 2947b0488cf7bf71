package app.records;

/** A host category of the home host grid's tab strip. */
public final class ItemTag {
    public String name;

    // The tab click sends the same label as the list's keyword.
    public String getText() { return name; }
}
