package records;

/** Request body of ApiService.submitAorist; no caller reads or writes a field of it yet. */
public final class AoristRequest {
}
