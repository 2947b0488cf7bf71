/*
 * Eight keyed ints that start at 0 and one keyed String, drayage, that starts as an empty string,
 * so no field of a new instance is null.
 */
package app.records;

import app.json.SerializedKey;

public final class StatusFlags {
    @SerializedKey("fujisan")
    public int fujisanCount = 0;
    @SerializedKey("salami")
    public int salamiCount = 0;
    @SerializedKey("osteal")
    public int ostealCount = 0;
    @SerializedKey("playable")
    public int playableCount = 0;
    @SerializedKey("textbox")
    public int textboxCount = 0;
    @SerializedKey("virement")
    public int virementCount = 0;
    @SerializedKey("gaya")
    public int gayaCount = 0;
    @SerializedKey("shat")
    public int shatCount = 0;
    @SerializedKey("drayage")
    public String drayageText = "";
}
