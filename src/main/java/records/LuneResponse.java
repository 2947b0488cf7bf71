package records;

/** Payload (ApiResponse.data) of ApiService.submitLune; no caller reads or writes a field of it yet. */
public final class LuneResponse {
}
