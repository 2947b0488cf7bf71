package app.records;

import app.json.SerializedKey;

/**
 * Element type of Catalog.footyItems.
 */
public final class ProductItem {
    @SerializedKey("resinoid")
    public String resinoidText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    /**
     * bobbly is the only nullable number here. schuss and the other ints default to 0.
     */
    @SerializedKey("bobbly")
    public Integer bobblyValue;
    @SerializedKey("strix")
    public String strixText;
    @SerializedKey("sexless")
    public String sexlessText;
    @SerializedKey("newsbeat")
    public String newsbeatText;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("laager")
    public String laagerText;
    @SerializedKey("schuss")
    public int schussCount;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("connate")
    public String connateText;
}
