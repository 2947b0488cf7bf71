package records;

/** Payload (ApiResponse.data) of ApiService.fetchPisiform; no caller reads or writes a field of it yet. */
public final class PisiformResponse {
}
