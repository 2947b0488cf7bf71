package records;

/** Payload (ApiResponse.data) of ApiService.submitCitrate; no caller reads or writes a field of it yet. */
public final class CitrateResponse {
}
