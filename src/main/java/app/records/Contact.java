package app.records;

/** Body of ApiService.detain (account reset): textA names the request. */
public final class Contact {
    public String textA;
}
