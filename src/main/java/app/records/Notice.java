package app.records;

/** Request body of ApiService.translate: one chat message to translate into language. */
public final class Notice {
    public String mid;
    public String text;
    public String language;
}
