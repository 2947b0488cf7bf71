/*
 * Keyed record of Strings, ints and two booleans, with no nested objects or lists; DetailRecord
 * holds one under its gager key.
 */
package app.records;

import app.json.SerializedKey;

public final class ConfigSettings {
    @SerializedKey("kathode")
    public String kathodeText;
    /**
     * igorotFlag and expanderFlag are primitive booleans, so an unset flag reads false and cannot
     * be told apart from an explicit false.
     */
    @SerializedKey("igorot")
    public boolean igorotFlag;
    @SerializedKey("chela")
    public String chelaText;
    @SerializedKey("inez")
    public int inezCount;
    /**
     * walletCount, like inezCount, hygieneCount, awryCount and landtaxCount, is a primitive int
     * that reads 0 until assigned.
     */
    @SerializedKey("wallet")
    public int walletCount;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("hygiene")
    public int hygieneCount;
    @SerializedKey("shemitic")
    public String shemiticText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("irony")
    public String ironyText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("fervid")
    public String fervidText;
    @SerializedKey("fountain")
    public String fountainText;
    @SerializedKey("expander")
    public boolean expanderFlag;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("boodle")
    public String boodleText;
    @SerializedKey("moist")
    public String moistText;
    @SerializedKey("awry")
    public int awryCount;
    @SerializedKey("landtax")
    public int landtaxCount;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("caltrop")
    public String caltropText;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
}
