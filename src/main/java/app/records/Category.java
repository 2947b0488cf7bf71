/*
 * Keyed record whose plebby list holds SearchResultDetail entries, which getItem returns as they
 * are, plus an un-annotated boxed type.
 */
package app.records;

import app.json.SerializedKey;

import java.util.List;

public final class Category {
    @SerializedKey("bobbly")
    public Integer bobblyValue;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("sexless")
    public String sexlessText;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("plebby")
    public List<SearchResultDetail> plebbyItems;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    /**
     * dlpValue and bobblyValue are boxed Integers: each is null until set, and unboxing either
     * while null throws NullPointerException.
     */
    @SerializedKey("dlp")
    public Integer dlpValue;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("laager")
    public String laagerText;

    /** Goods group type: 0 coin packs, 3 first-recharge offer, 7 VIP goods. */
    public Integer type;

    /** The goods of this group (plebby). */
    public List<SearchResultDetail> getItem() {
        // Hands back the field itself, not a copy, so a null list reaches the caller unchanged.
        return plebbyItems;
    }
}
