/*
 * Stores the event in letter-named fields; the accessors below map each one to the wallet page's
 * name, so both names read and write the same field.
 */
package app.records;

/** A recharge-page event, sent inside Container by MainActivity.submitFeedback. */
public final class Location {
    /**
     * The accessors read textA as the user id, textB as the source and textC as the event name.
     */
    public String textA;
    public String textB;
    public String textC;
    /**
     * numberD is the action, numberE the gold amount and numberG the timestamp.
     */
    public int numberD;
    public int numberE;
    public String textF;
    public int numberG;

    // The wallet page reads and writes the same event under these names.
    public String getUserId() { return textA; }
    public void setUserId(String userId) { textA = userId; }
    public String getSource() { return textB; }
    public void setSource(String source) { textB = source; }
    public String getEventName() { return textC; }
    public void setEventName(String eventName) { textC = eventName; }
    public int getAction() { return numberD; }
    public void setAction(int action) { numberD = action; }
    public int getGold() { return numberE; }
    public void setGold(int gold) { numberE = gold; }
    public String getExtra() { return textF; }
    public void setExtra(String extra) { textF = extra; }
    public int getTimestamp() { return numberG; }
    public void setTimestamp(int timestamp) { numberG = timestamp; }
}
