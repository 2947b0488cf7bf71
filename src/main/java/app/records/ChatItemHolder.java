package app.records;

/** One row of the call screen's chat: type 1 a message from the peer, 2 one the user sent. */
public final class ChatItemHolder {
    public int type;
    /** The sender's name; empty for the user's own rows. */
    public String name;
    /** The socket message id; the translation reply names it as messageId. */
    public String mid;
    public String msg;
    /** The sender's id; a row of the home page's live list opens the wallet with it. */
    public String userId;
    /** The translation of msg, once the server has answered. */
    public String translated;
}
