package records;

/** Request body of ApiService.submitNonrigid; no caller reads or writes a field of it yet. */
public final class NonrigidRequest {
}
