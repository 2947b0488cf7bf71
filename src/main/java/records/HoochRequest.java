package records;

/** Request body of ApiService.submitHooch; no caller reads or writes a field of it yet. */
public final class HoochRequest {
}
