package records;

/** Payload (ApiResponse.data) of ApiService.fetchBeeswax; no caller reads or writes a field of it yet. */
public final class BeeswaxResponse {
}
