/*
 * Keyed record whose burberry list holds ItemRef entries; iloFlag is a boxed Boolean, so it can be
 * true, false, or null when never set.
 */
package app.records;

import app.json.SerializedKey;

import java.util.List;

public final class CollectionPage {
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("ilo")
    public Boolean iloFlag;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("burberry")
    public List<ItemRef> burberryItems;
}
