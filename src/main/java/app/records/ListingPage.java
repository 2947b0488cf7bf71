/*
 * Keyed record that nests one Address under foremost and a list of SearchResultSummary under nope,
 * with two getters that return those fields as they are; unreadCount carries no key string.
 */
package app.records;

import app.json.SerializedKey;

import java.util.List;

public final class ListingPage {
    @SerializedKey("chopine")
    public boolean chopineFlag;
    @SerializedKey("bdst")
    public int bdstCount;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("foremost")
    public Address foremostDetail;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("nope")
    public List<SearchResultSummary> nopeItems;
    @SerializedKey("eulogium")
    public int eulogiumCount;
    @SerializedKey("nymphal")
    public int nymphalCount;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;

    /** The unread count of all conversations, shown on the main screen's chat tab. */
    public int unreadCount;

    /** The conversations (nope). */
    public List<SearchResultSummary> getItems() {
        // Returns the list reference itself, so a caller sees later changes to it and gets null if
        // it was never set.
        return nopeItems;
    }

    /** The system notices entry (foremost). */
    public Address getSystemSummary() {
        // The nested Address comes back the same way, with no copy and no null check.
        return foremostDetail;
    }
}
