package app.records;

import app.json.SerializedKey;

import java.util.List;

public final class OrderInfo {
    @SerializedKey("hacienda")
    public String haciendaText;
    /**
     * Holds Category records. Each Category nests SearchResultDetail records, which in turn nest
     * ImageDetail records.
     */
    @SerializedKey("andiron")
    public List<Category> andironItems;
    @SerializedKey("lipocyte")
    public CountryListResponse lipocyteDetail;
    @SerializedKey("sexless")
    public String sexlessText;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("laager")
    public String laagerText;
    /**
     * stubborn is an Integer and may be null, while bobbly in this record is a plain int that
     * defaults to 0.
     */
    @SerializedKey("stubborn")
    public Integer stubbornValue;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("bobbly")
    public int bobblyCount;
    /**
     * Holds ContactInfo records; null when unset.
     */
    @SerializedKey("jovial")
    public List<ContactInfo> jovialItems;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;

    /** Country whose goods these are; the app's region is set from it. */
    public String countryCode;

    /** The goods groups (andiron), read as goodsList by the wallet screens and as items by the offer popup. */
    public List<Category> getGoodsList() {
        return andironItems;
    }

    public List<Category> getItems() {
        return andironItems;
    }

    /** The pay channels (jovial) of the pay-channel sheet. */
    public List<ContactInfo> getChannelList() {
        return jovialItems;
    }

    /** The country picker's list (lipocyte). */
    public CountryListResponse getCountryConfig() {
        return lipocyteDetail;
    }

    /** The home host grid reads the same goods groups as modules. */
    public List<Category> getModules() {
        return andironItems;
    }

    /** The chat list's shortcut tabs read the same goods groups as groups. */
    public List<Category> getGroups() {
        return andironItems;
    }
}
