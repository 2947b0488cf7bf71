package records;

/** Payload (ApiResponse.data) of ApiService.fetchCaducei; no caller reads or writes a field of it yet. */
public final class CaduceiResponse {
}
