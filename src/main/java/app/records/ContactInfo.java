/*
 * Keyed record with two boxed Integers, hobnob and bobbly, followed by five fields with no key
 * string: type, icon, name, channelCode and channelParam.
 */
package app.records;

import app.json.SerializedKey;

public final class ContactInfo {
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("pour")
    public String pourText;
    @SerializedKey("cascade")
    public String cascadeText;
    @SerializedKey("laager")
    public String laagerText;
    @SerializedKey("sexless")
    public String sexlessText;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    /**
     * Boxed, so null and 0 stay distinct; unboxing this field or bobblyValue while null throws
     * NullPointerException.
     */
    @SerializedKey("hobnob")
    public Integer hobnobValue;
    @SerializedKey("bobbly")
    public Integer bobblyValue;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("rebunk")
    public String rebunkText;
    @SerializedKey("monial")
    public String monialText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("sfevewop")
    public String sfevewopText;

    /** Channel type: 0 Google Play, other values are web channels. */
    public int type;
    /**
     * type has no initializer, so a row that is never given one reads 0, the first value in its
     * mapping; these Strings start null.
     */
    public String icon;
    public String name;
    public String channelCode;
    public String channelParam;
}
