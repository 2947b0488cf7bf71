package app.records;

/**
 * One Play purchase-history record as uploaded: product id, purchase token, purchase time,
 * quantity and developer payload.
 */
public final class Event {
    public String textA;
    public String textB;
    public long stampC;
    public int numberJ;
    public String textK;
}
