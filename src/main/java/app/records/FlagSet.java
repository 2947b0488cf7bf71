/*
 * Five keyed fields, four ints and one boolean, each explicitly set to the value Java would give
 * it anyway, 0 or false.
 */
package app.records;

import app.json.SerializedKey;

public final class FlagSet {
    @SerializedKey("trilogy")
    public int trilogyCount = 0;
    @SerializedKey("verger")
    public int vergerCount = 0;
    @SerializedKey("hence")
    public int henceCount = 0;
    @SerializedKey("sailorly")
    public int sailorlyCount = 0;
    @SerializedKey("updating")
    public boolean updatingFlag = false;
}
