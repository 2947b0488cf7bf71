package app.records;

/** A host as the incoming-call overlay shows it (from a promo batch or a profile). */
public final class Order {
    public String userId;
    public String nickname;
    public int age;
    public int status;
    public String avatar;
    public String description;
    public String photo;
    public String userNumber;
    public int count;
    public String countryCode;
    public String countryName;
    public String sdkKey;
    public int type;

    /** The overlay reads the avatar as head; it is the one field avatar. */
    public String getHead() {
        return avatar;
    }

    public void setHead(String value) {
        avatar = value;
    }

    // The home lists read the host's id as aid and the nickname as name.
    public String getAid() {
        return userId;
    }

    public String getName() {
        return nickname;
    }

    public void setName(String value) {
        nickname = value;
    }

    /** The host's banner images; the home host grid shows the first instead of the avatar. */
    public java.util.List<String> banner;
    /** Coins per minute of a call with this host. */
    public int price;
    public int level;

    /** The match tab reads the host's number (userNumber) as uid; 0 when it is not a number. */
    public int getUid() {
        try {
            return Integer.parseInt(userNumber);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
