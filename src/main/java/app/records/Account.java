package app.records;

/**
 * The profile update request: the edited name (text) and the avatar URL (accountId).
 */
public final class Account {
    public String text;
    public String accountId;
}
