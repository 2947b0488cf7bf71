package app.records;

/** Request body of ApiService.submitCarnous: the invite category asked for (1 preview, 2 pending call). */
public final class Option {
    public int value;
}
