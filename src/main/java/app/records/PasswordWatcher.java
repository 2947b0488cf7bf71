package app.records;

/** Request body of ApiService.submitFirn: the user key MainActivity sends on resume. */
public final class PasswordWatcher {
    public String address;
}
