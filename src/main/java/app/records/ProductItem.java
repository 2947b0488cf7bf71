/*
 * Keyed record with a second, un-annotated set of fields and thin accessors over them. setPrice
 * and setPriceText both assign price, which getPriceLabel reads, so whichever runs last wins.
 * getSku reads productId, getAmount reads gold, and the tips and pay-item pairs read and write
 * tips and payItems. Catalog's footy list holds instances of this class.
 */
package app.records;

import app.json.SerializedKey;

public final class ProductItem {
    @SerializedKey("resinoid")
    public String resinoidText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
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

    // The goods row as the wallet, VIP and offer screens show it (built by the app, not parsed).
    public int gold;
    public String price;
    public String productId;
    /**
     * Unlike the other String fields, which start null, this one starts as an empty string.
     */
    public String originalProductId = "";
    public java.util.List<ImageDetail> payItems;
    public String tips;
    /** Wallet row kind: 0 coin pack, 1 offer, 2 subscription. */
    public int type;
    public int status;
    public int dateUnit;
    public int unitNum;
    /** 1 subscription, 2 one-time product. */
    public int productType;
    /**
     * selected and purchased start false on a new instance.
     */
    public boolean selected;
    public boolean purchased;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceText(String price) {
        this.price = price;
    }

    public String getPriceLabel() {
        return price;
    }

    public String getSku() {
        return productId;
    }

    /**
     * Reads gold, the un-annotated int, not any keyed count such as schussCount.
     */
    public int getAmount() {
        return gold;
    }

    public String getBuyingTips() {
        return tips;
    }

    public void setBuyingTips(String tips) {
        this.tips = tips;
    }

    public java.util.List<ImageDetail> getPayItem() {
        return payItems;
    }

    /**
     * Stores the given reference as it is, so later changes to that list show through getPayItem.
     */
    public void setPayItem(java.util.List<ImageDetail> payItem) {
        this.payItems = payItem;
    }

    // A user row of the user list (screen 107).
    public String uid;
    public String head;
    public String name;
}
