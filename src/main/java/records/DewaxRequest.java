package records;

/** Request body of ApiService.submitDewax; no caller reads or writes a field of it yet. */
public final class DewaxRequest {
}
