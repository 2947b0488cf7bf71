package records;

/** Payload (ApiResponse.data) of ApiService.fetchEulalie; no caller reads or writes a field of it yet. */
public final class EulalieResponse {
}
