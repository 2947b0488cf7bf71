package app.records;

/** One picture of the host profile's picture strip; selected marks the one shown large. */
public final class AvatarItem {
    public String url;
    public boolean selected;

    // The photo pager reads the same picture as photoUrl.
    public String getPhotoUrl() { return url; }
}
