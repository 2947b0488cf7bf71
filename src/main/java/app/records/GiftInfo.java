package app.records;

/**
 * A gift of the gift panel: its id (numberB), name, price in coins, icon, the animation shown in
 * the chat (origin_url) and its quick counts (fastNums, e.g. "1;10;99").
 */
public final class GiftInfo {
    public int numberB;
    public String name;
    public int price;
    public String icon;
    public String origin_url;
    public String fastNums;
}
