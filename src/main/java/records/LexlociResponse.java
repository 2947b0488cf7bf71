package records;

/** Payload (ApiResponse.data) of ApiService.submitLexloci; no caller reads or writes a field of it yet. */
public final class LexlociResponse {
}
