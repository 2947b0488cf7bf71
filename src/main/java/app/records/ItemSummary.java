package app.records;

/**
 * A web pay order request: the goods, its product id, the pay channel and the country.
 */
public final class ItemSummary {
    public int goodsId;
    public String productId;
    public String channelCode;
    public String channelParam;
    public String countryCode;
}
