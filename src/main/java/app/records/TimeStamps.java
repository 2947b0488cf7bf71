/*
 * Seven keyed fields: four Strings, two ints and one long; krilium is the one field named by its
 * bare key.
 */
package app.records;

import app.json.SerializedKey;

public final class TimeStamps {
    @SerializedKey("acd")
    public String acdText;
    @SerializedKey("krilium")
    public int krilium;
    @SerializedKey("piefort")
    public String piefortText;
    @SerializedKey("sialoid")
    public String sialoidText;
    @SerializedKey("embacle")
    public long embacleTime;
    @SerializedKey("tippler")
    public String tipplerText;
    @SerializedKey("seti")
    public int setiCount;
}
