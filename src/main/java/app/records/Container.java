package app.records;

/** Request body of ApiService.submitCornball (MainActivity.submitFeedback). */
public final class Container {
    public Location location;
}
