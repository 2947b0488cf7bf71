/*
 * Keyed record that nests one ConfigSettings under gager and sets three int fields at
 * construction: kinneret to 0, morpheus to 1 and reptile to 0.
 */
package app.records;

import app.json.SerializedKey;

public final class DetailRecord {
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("ductor")
    public long ductorTime;
    @SerializedKey("hilarity")
    public String hilarityText;
    @SerializedKey("uncate")
    public String uncateText;
    /**
     * Null until assigned; reading a field through it without a null check throws
     * NullPointerException.
     */
    @SerializedKey("gager")
    public ConfigSettings gagerSettings;
    @SerializedKey("pauper")
    public String pauperText;
    @SerializedKey("jeweler")
    public String jewelerText;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("faesulae")
    public String faesulaeText;
    /**
     * Like ductorTime, this is a long, so it holds values past the int limit of 2,147,483,647.
     */
    @SerializedKey("triad")
    public long triadTime;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("dummy")
    public String dummyText;
    @SerializedKey("elise")
    public String eliseText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("deformed")
    public String deformedText;
    @SerializedKey("kinneret")
    public int kinneretCount = 0;
    @SerializedKey("ribby")
    public int ribbyCount;
    /**
     * The only field here that starts at a non-default value: a new DetailRecord reads 1, while
     * ribbyCount, which has no initializer, reads 0.
     */
    @SerializedKey("morpheus")
    public int morpheusCount = 1;
    @SerializedKey("reptile")
    public int reptileCount = 0;
}
