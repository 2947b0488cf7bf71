/*
 * Six keyed ints, lucifer through pustule, each explicitly starting at 0; the class has no other
 * members.
 */
package app.records;

import app.json.SerializedKey;

public final class PermissionFlags {
    @SerializedKey("lucifer")
    public int luciferCount = 0;
    @SerializedKey("rotarian")
    public int rotarianCount = 0;
    @SerializedKey("mosso")
    public int mossoCount = 0;
    @SerializedKey("enure")
    public int enureCount = 0;
    @SerializedKey("ryan")
    public int ryanCount = 0;
    @SerializedKey("pustule")
    public int pustuleCount = 0;
}
