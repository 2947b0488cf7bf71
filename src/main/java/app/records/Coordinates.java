/*
 * Keyed record of eight fields followed by six with no key string: token, count, start, types,
 * type and purchaseData.
 */
package app.records;

import app.json.SerializedKey;

public final class Coordinates {
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("okhotsk")
    public int okhotskCount;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("lucigen")
    public String lucigenText;

    public String token;
    public int count;
    public int start;
    /**
     * Spelled with its full package because the file imports nothing from java.util; like the
     * Strings, it starts null.
     */
    public java.util.List<Integer> types;
    public int type;
    public String purchaseData;
}
