package records;

/** Request body of ApiService.submitReist; no caller reads or writes a field of it yet. */
public final class ReistRequest {
}
