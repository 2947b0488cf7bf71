package records;

/** Request body of ApiService.submitCatcher; no caller reads or writes a field of it yet. */
public final class CatcherRequest {
}
