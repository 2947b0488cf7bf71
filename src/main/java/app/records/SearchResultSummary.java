package app.records;

import app.json.SerializedKey;

/**
 * The keys sfwevwebr, sfsfwevefe, sewvwetv, ombieonvri, sfevewop and sfeonvieni recur across most
 * of these records.
 */
public final class SearchResultSummary {
    @SerializedKey("tarim")
    public String tarimText;
    @SerializedKey("por")
    public String porText;
    @SerializedKey("soho")
    public int sohoCount;
    @SerializedKey("rubbedy")
    public String rubbedyText;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    /**
     * distill and docker are primitive booleans, so a value never set reads as false and cannot be
     * told apart from an explicit false.
     */
    @SerializedKey("distill")
    public boolean distillFlag;
    @SerializedKey("docker")
    public boolean dockerFlag;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("quiesce")
    public int quiesceCount;
    @SerializedKey("waggoner")
    public String waggonerText;
    @SerializedKey("hapsburg")
    public int hapsburgCount;
    @SerializedKey("diskcomp")
    public String diskcompText;
    @SerializedKey("snare")
    public int snareCount;
    @SerializedKey("tremella")
    public int tremellaCount;
    @SerializedKey("scaup")
    public int scaupCount;
    @SerializedKey("lesbian")
    public int lesbianCount;
    /**
     * Nested ChannelFragment; null when unset.
     */
    @SerializedKey("childish")
    public ChannelFragment childishDetail;

    /** As a conversation of the chat list: the peer's id, avatar URL and name, and the unread count. */
    public String aid;
    public String head;
    public String name;
    public int unread;

    /** The conversation's last message (childish). */
    public ChannelFragment getLastMessage() {
        return childishDetail;
    }

    /** The peer's avatar URL, as the chat list's row click reads it. */
    public String getFirstText() {
        return head;
    }

    /** The peer's name, as the chat list's row click reads it. */
    public String getSecondText() {
        return name;
    }

    /** The peer's id, avatar URL and name, as the float-window click (app.listener kind 4) reads them. */
    public String getId() {
        return aid;
    }

    public String getPrimaryText() {
        return head;
    }

    public String getSecondaryText() {
        return name;
    }
}
