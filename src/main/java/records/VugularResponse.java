package records;

/** Payload (ApiResponse.data) of ApiService.fetchVugular; no caller reads or writes a field of it yet. */
public final class VugularResponse {
}
