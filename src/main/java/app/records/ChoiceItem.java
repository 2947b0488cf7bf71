package app.records;

/**
 * One row of a pick list: its label (name), whether it is the current pick (selected) and the value
 * it stands for (code).
 */
public final class ChoiceItem {
    public String name;
    public boolean selected;
    public String code;
}
