package records;

/** Payload (ApiResponse.data) of ApiService.submitNonrigid; no caller reads or writes a field of it yet. */
public final class NonrigidResponse {
}
