package records;

/** Request body of ApiService.submitLexloci; no caller reads or writes a field of it yet. */
public final class LexlociRequest {
}
