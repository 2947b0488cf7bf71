package app.records;

/** Payload of ApiService.submitCarnous: a call/message invite from a host. */
public final class ItemHolder {
    public boolean handled;
    public boolean silent;
    public String videoUrl;
    public Message message;
    public User user;
    /** The call screen's bundle values for this invite ("yuinm", "tubbec", "tasxcuij"). */
    public String label;
    public int type;
    public int rank;
    public Settings settings;

    /** The overlay code reads the host as hostInfo or details; both are the one field user. */
    public User getHostInfo() {
        return user;
    }

    public User getDetails() {
        return user;
    }

    public String getTitle() {
        return label;
    }

    public int getKind() {
        return type;
    }

    public int getPosition() {
        return rank;
    }

    // The match tab's retry reads the host as detail, the type as id and the rank as count.
    public User getDetail() {
        return user;
    }

    public int getId() {
        return type;
    }

    public int getCount() {
        return rank;
    }

    /** bromaFlag true: the delayed task shows the queued call; false: it asks for a new invite. */
    public static final class Settings {
        public boolean bromaFlag;
    }

    /** The invite's message: type 1 and 2 are fixed texts, any other type shows text. */
    public static final class Message {
        public Integer type;
        public String text;
    }

    /** The host who sends the invite. */
    public static final class User {
        public String userId;
        public String avatar;
        public String nickname;
        /** A number passed to the call screen as "owuhngwazmvi". */
        public String haciendaText;
        public String userNumber;
        public String countryCode;

        /** Other names the overlay code uses for userId, nickname, avatar and haciendaText. */
        public String getLipocyteDetail() {
            return userId;
        }

        public String getEspanolCount() {
            return userId;
        }

        public String getLaagerText() {
            return nickname;
        }

        public String getPaddockText() {
            return nickname;
        }

        public String getHead() {
            return avatar;
        }

        public String getBromaFlag() {
            return avatar;
        }

        public String getUnlaidCount() {
            return haciendaText;
        }

        /** The host's level; the match tab reads the id as aid and the number as score. */
        public int level;

        public String getAid() {
            return userId;
        }

        public String getScore() {
            return haciendaText;
        }
    }
}
