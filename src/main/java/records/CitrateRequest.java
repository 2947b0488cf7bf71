package records;

/** Request body of ApiService.submitCitrate; no caller reads or writes a field of it yet. */
public final class CitrateRequest {
}
