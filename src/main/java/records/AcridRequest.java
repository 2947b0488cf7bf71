package records;

/** Request body of ApiService.submitAcrid; no caller reads or writes a field of it yet. */
public final class AcridRequest {
}
