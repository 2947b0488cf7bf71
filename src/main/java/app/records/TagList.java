/*
 * Keyed record with a list of Integer ids under cymbalo and seven un-annotated fields; getOffset
 * and setOffset alias page, and getLimit and setLimit alias channel.
 */
package app.records;

import app.json.SerializedKey;

import java.util.List;

public final class TagList {
    @SerializedKey("cullion")
    public String cullionText;
    @SerializedKey("ombieonvri")
    public String ombieonvriText;
    @SerializedKey("urbanism")
    public int urbanismCount;
    @SerializedKey("sewvwetv")
    public int sewvwetvCount;
    @SerializedKey("sexless")
    public String sexlessText;
    @SerializedKey("hurrah")
    public int hurrahCount;
    /**
     * Unboxing a null element of this list into an int throws NullPointerException.
     */
    @SerializedKey("cymbalo")
    public List<Integer> cymbaloIds;
    @SerializedKey("sfwevwebr")
    public String sfwevwebrText;
    @SerializedKey("sfsfwevefe")
    public String sfsfwevefeText;
    @SerializedKey("sfeonvieni")
    public int sfeonvieniCount;
    @SerializedKey("sfevewop")
    public String sfevewopText;
    @SerializedKey("laager")
    public String laagerText;
    @SerializedKey("bobbly")
    public Integer bobblyValue;

    public String countryCode;
    public int page;
    public int channel;
    public List<Integer> goodsTypes;
    public int flag;
    public int mode;
    /**
     * A separate list from goodsTypes; both start null.
     */
    public List<Integer> types;

    // The home host grid sends the same first page and channel as offset and limit.
    public int getOffset() {
        return page;
    }

    public void setOffset(int value) {
        // Writes page, so setOffset(20) makes both getOffset() and page read 20.
        page = value;
    }

    public int getLimit() {
        return channel;
    }

    public void setLimit(int value) {
        // Writes channel, so a limit set here also changes what channel reads.
        channel = value;
    }
}
