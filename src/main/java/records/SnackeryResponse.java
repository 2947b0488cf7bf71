package records;

/** Payload (ApiResponse.data) of ApiService.fetchSnackery; no caller reads or writes a field of it yet. */
public final class SnackeryResponse {
}
