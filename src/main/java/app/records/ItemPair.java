package app.records;

/**
 * The server's reply to the purchase-history upload; the app reads nothing from it.
 */
public final class ItemPair {
}
