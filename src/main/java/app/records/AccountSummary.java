/*
 * Holds keyed fields with no logic. Each field's name is its key plus a suffix matching its Java
 * type: Flag for boolean, Count for int, Text for String and Time for long. The keys sfwevwebr,
 * sfsfwevefe, ombieonvri and sfevewop (all String) and sewvwetv and sfeonvieni (both int) recur
 * across most record classes with these same types.
 */
package app.records;

import app.json.SerializedKey;

public final class AccountSummary {
    @SerializedKey("mutton")
    public boolean muttonFlag;
    @SerializedKey("juche")
    public boolean jucheFlag;
    @SerializedKey("bobbly")
    public int bobblyCount;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("atonal")
    public int atonalCount;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("jerquer")
    public String jerquerText;
    @SerializedKey("sexless")
    public String sexlessText;
    @SerializedKey("seedpod")
    public String seedpodText;
    @SerializedKey("latine")
    public long latineTime;
    @SerializedKey("laager")
    public String laagerText;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("alertly")
    public String alertlyText;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("thessaly")
    public long thessalyTime;
    @SerializedKey("scut")
    public int scutCount;
}
