package app.records;

/**
 * The login answer: the session token, the logged-in user (actorInfo), whether an offer is pending
 * and the login type (1 for a new account).
 */
public final class ItemGroup {
    public String session;
    public ActorInfo actorInfo;
    public boolean pending;
    public int loginType;
}
