package app.records;

/**
 * One row of the pay-channel sheet: a pay item joined with a pay channel.
 */
public final class GoodsBean {
    public int goodsId;
    public int type;
    public int rewardGold;
    public String currency;
    public String price;
    public String productId;
    public String icon;
    public String name;
    public String channelCode;
    public String channelParam;
}
