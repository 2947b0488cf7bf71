package app.records;

/** Request body of ApiService.submitAssault. */
public final class Pair2 {
    public String textA;
    public int total;

    // The home host grid sends its search keyword (a category label) as textA.
    public String getKeyword() {
        return textA;
    }

    public void setKeyword(String value) {
        textA = value;
    }
}
