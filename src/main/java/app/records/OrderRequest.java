package app.records;

/**
 * A Google Play purchase sent to the server for verification: pay type 0 and the purchase's
 * original JSON.
 */
public final class OrderRequest {
    public int payType;
    public String purchaseData;
}
