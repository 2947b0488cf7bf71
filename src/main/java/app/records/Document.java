package app.records;

/** A user's profile as the server sends it. */
public final class Document {
    public String userId;
    public String nickname;
    public String age;
    public int status;
    public String avatar;
    public String photo;
    /** The profile's photos; the call screen shows the first as the host's picture. */
    public java.util.List<Photo> banner;
    /** Host page: level, followers, calls made (count), price of a call in coins (retryCount). */
    public int level;
    public int followers;
    public int count;
    public int retryCount;
    /** Host page: 1 while the viewer follows this user (gender), 1 while the viewer muted them. */
    public int gender;
    public int muted;
    /** Language code, e.g. "en". */
    public String language;

    // The call screen reads the avatar as head and the nickname as name.
    public String getHead() {
        return avatar;
    }

    public String getName() {
        return nickname;
    }

    // The host page joins the live preview on the channel named by the user's id.
    public String getAid() {
        return userId;
    }

    public static final class Photo {
        public String image;
    }
}
