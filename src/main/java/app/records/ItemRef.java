/*
 * Keyed record of Strings and three ints, used as the element type of CollectionPage's burberry
 * list; picture and url follow with no key string.
 */
package app.records;

import app.json.SerializedKey;

public final class ItemRef {
    @SerializedKey("shikari")
    public String shikariText;
    @SerializedKey("protasis")
    public String protasisText;
    @SerializedKey("gls")
    public String glsText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("underfed")
    public String underfedText;
    @SerializedKey("frat")
    public String fratText;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("culvert")
    public String culvertText;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    /**
     * rigmoCount and the two shared ints are primitive, so each reads 0 until assigned.
     */
    @SerializedKey("rigmo")
    public int rigmoCount;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("celery")
    public String celeryText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;

    /** The notice's icon, and the page its row opens. */
    public String picture;
    /**
     * Starts null like picture; nothing in the class checks or builds it.
     */
    public String url;
}
