package records;

/** Request body of ApiService.submitCabretta; no caller reads or writes a field of it yet. */
public final class CabrettaRequest {
}
