package app.records;

import app.json.SerializedKey;

import java.util.List;

/**
 * Fields are bound by their SerializedKey strings, so a field can be renamed but its key string
 * cannot.
 */
public final class SearchResultDetail {
    @SerializedKey("urinoir")
    public String urinoirText;
    @SerializedKey("laager")
    public String laagerText;
    @SerializedKey("sexless")
    public String sexlessText;
    /**
     * Integer rather than int, so this can be null. Unboxing a null throws NullPointerException.
     */
    @SerializedKey("bobbly")
    public Integer bobblyValue;
    @SerializedKey("freckly")
    public Integer freckly;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    /**
     * Holds nested ImageDetail records. It is null, not empty, when never assigned.
     */
    @SerializedKey("teagown")
    public List<ImageDetail> teagownItems;
    @SerializedKey("cruces")
    public String crucesText;
    @SerializedKey("fiver")
    public Integer fiverValue;
    @SerializedKey("shut")
    public String shutText;
    @SerializedKey("cargador")
    public Integer cargadorValue;
    @SerializedKey("backout")
    public String backoutText;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("cingular")
    public String cingularText;

    public int buyGold;
    public String channelProductId;
    public String originalChannelProductId;
    public String buyingTips;
    public int dateUnit;
    public int unitNum;
    /** 1 subscription, 2 one-time product. */
    public int productType;

    /** The prices of this goods item (teagown), one per pay type. */
    public List<ImageDetail> getPayItem() {
        return teagownItems;
    }

    /** The offer text the home host grid's banner shows. */
    public String text;

    /** 1 for the VIP goods item whose coins the chat list's first shortcut tab announces. */
    public int promoFlag;
}
