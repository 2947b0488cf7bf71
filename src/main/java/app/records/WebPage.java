package app.records;

/** A page the web page's JS bridge asks to open ("tsutsumu"): its URL and title. */
public final class WebPage {
    public String url;
    public String title;

    public String url() {
        return url;
    }

    public String title() {
        return title;
    }
}
