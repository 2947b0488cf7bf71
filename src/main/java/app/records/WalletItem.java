package app.records;

/** One row of the user list (screen 107). */
public final class WalletItem {
    public ProductItem product;
}
