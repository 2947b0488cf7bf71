package records;

/** Request body of ApiService.submitPatty; no caller reads or writes a field of it yet. */
public final class PattyRequest {
}
