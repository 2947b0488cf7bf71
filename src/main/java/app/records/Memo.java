package app.records;

/** Payload of ApiService.translate: the translation of the message messageId. */
public final class Memo {
    public String messageId;
    public String translateText;
}
