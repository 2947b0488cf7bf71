package records;

/** Request body of ApiService.submitMoistly; no caller reads or writes a field of it yet. */
public final class MoistlyRequest {
}
