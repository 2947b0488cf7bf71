package records;

/** Request body of ApiService.submitFlextime; no caller reads or writes a field of it yet. */
public final class FlextimeRequest {
}
