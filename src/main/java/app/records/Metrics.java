/*
 * Keyed record made mostly of ints (alopecia, earpick, sump, infelt, vilify and abbey beside the
 * two shared ones), with one long under wardrobe and Strings for aruba and the shared text keys.
 */
package app.records;

import app.json.SerializedKey;

public final class Metrics {
    @SerializedKey("alopecia")
    public int alopeciaCount;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("earpick")
    public int earpickCount;
    @SerializedKey("aruba")
    public String arubaText;
    /**
     * A long, so it can hold values past 2,147,483,647, where the int fields around it would
     * overflow.
     */
    @SerializedKey("wardrobe")
    public long wardrobeTime;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("sump")
    public int sumpCount;
    @SerializedKey("infelt")
    public int infeltCount;
    @SerializedKey("vilify")
    public int vilifyCount;
    @SerializedKey("abbey")
    public int abbeyCount;
}
