package records;

/** Payload (ApiResponse.data) of ApiService.submitMoistly; no caller reads or writes a field of it yet. */
public final class MoistlyResponse {
}
