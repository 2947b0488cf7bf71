package records;

/** Request body of ApiService.submitEdile; no caller reads or writes a field of it yet. */
public final class EdileRequest {
}
