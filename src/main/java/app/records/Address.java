/*
 * Keyed record of strings and ints, plus an un-annotated unread count; ListingPage holds one under
 * its foremost key.
 */
package app.records;

import app.json.SerializedKey;

public final class Address {
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    /**
     * flakeyCount and unread are primitive, so an instance that is never filled in reads 0 for
     * both.
     */
    @SerializedKey("flakey")
    public int flakeyCount;
    @SerializedKey("ashiver")
    public String ashiverText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;

    /** As ListingPage.systemSummary: the unread count of the system notices. */
    public int unread;
}
