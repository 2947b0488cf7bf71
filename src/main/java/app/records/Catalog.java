/*
 * Keyed record whose footy list holds ProductItem rows; getList returns that list field directly.
 */
package app.records;

import app.json.SerializedKey;

import java.util.List;

public final class Catalog {
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    /**
     * Null until assigned, and getList passes the same reference on, so a caller that changes the
     * list changes the list this record holds.
     */
    @SerializedKey("footy")
    public List<ProductItem> footyItems;
    @SerializedKey("sexless")
    public String sexlessText;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("laager")
    public String laagerText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("bobbly")
    public Integer bobblyValue;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;

    /** The users of the user list (footy). */
    public List<ProductItem> getList() {
        return footyItems;
    }
}
