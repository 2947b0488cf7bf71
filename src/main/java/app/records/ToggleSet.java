/*
 * Four keyed fields, two ints, a boolean and a String, none of them with an initializer.
 */
package app.records;

import app.json.SerializedKey;

public final class ToggleSet {
    @SerializedKey("unlaid")
    public int unlaidCount;
    @SerializedKey("espanol")
    public int espanolCount;
    @SerializedKey("broma")
    public boolean bromaFlag;
    @SerializedKey("paddock")
    public String paddockText;
}
