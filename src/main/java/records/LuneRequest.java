package records;

/** Request body of ApiService.submitLune; no caller reads or writes a field of it yet. */
public final class LuneRequest {
}
