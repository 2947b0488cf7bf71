/*
 * Keyed record like AccountSummary, followed by four fields with no key string: uid, head_icon,
 * name and count.
 */
package app.records;

import app.json.SerializedKey;

public final class ActorInfo {
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("torpidly")
    public int torpidlyCount;
    @SerializedKey("sexless")
    public String sexlessText;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("airlike")
    public String airlikeText;
    /**
     * The bobbly key is an int in AccountSummary but a boxed Integer here, so this field reads
     * null, not 0, until it is set.
     */
    @SerializedKey("bobbly")
    public Integer bobblyValue;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("laager")
    public String laagerText;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("array")
    public String arrayText;
    /** The logged-in user as the login answer gives it (ItemGroup.actorInfo). */
    public String uid;
    public String head_icon;
    public String name;
    public int count;
}
