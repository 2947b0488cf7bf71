/*
 * Keyed record that serves as the element type of ProductItem.payItems and
 * SearchResultDetail.teagownItems, with seven un-annotated fields after the keyed ones.
 */
package app.records;

import app.json.SerializedKey;

public final class ImageDetail {
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("como")
    public String comoText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("sexless")
    public String sexlessText;
    @SerializedKey("algesia")
    public String algesiaText;
    /**
     * doodad, baptism, bobbly and shmutz are boxed Integers, null until set.
     */
    @SerializedKey("doodad")
    public Integer doodadValue;
    @SerializedKey("baptism")
    public Integer baptismValue;
    @SerializedKey("bobbly")
    public Integer bobblyValue;
    @SerializedKey("needle")
    public String needleText;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("shmutz")
    public Integer shmutzValue;
    @SerializedKey("laager")
    public String laagerText;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;

    /** Pay type: 0 Google Play, other values are web channels. */
    public int type;
    public int goodsId;
    public String currency;
    /**
     * price and amount are Strings, so they keep whatever text they were given; doing arithmetic
     * on them needs a parse first.
     */
    public String price;
    public String amount;
    public int rewardGold;
    public String productId;
}
