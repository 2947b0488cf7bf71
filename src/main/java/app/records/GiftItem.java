package app.records;

/** A host's video (url) with its cover picture (image); the profile's banner pictures use image only. */
public final class GiftItem {
    public String url;
    public String image;
}
