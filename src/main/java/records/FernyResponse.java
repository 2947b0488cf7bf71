package records;

/** Payload (ApiResponse.data) of ApiService.submitFerny; no caller reads or writes a field of it yet. */
public final class FernyResponse {
}
