package app.records;

/** One report reason of the report sheet; selected marks the chosen one. */
public final class ChoiceItem2 {
    public String text;
    public boolean selected;

    /** mask is the compiled default-argument mask of the callers; selected starts false. */
    public ChoiceItem2(String text, int mask) {
        this.text = text;
    }
}
