/*
 * Holds a single keyed int, chogh, explicitly started at 0.
 */
package app.records;

import app.json.SerializedKey;

public final class ChoiceSettings {
    @SerializedKey("chogh")
    public int choghCount = 0;
}
