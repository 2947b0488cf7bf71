package records;

/** Payload (ApiResponse.data) of ApiService.submitHarvest; no caller reads or writes a field of it yet. */
public final class HarvestResponse {
}
