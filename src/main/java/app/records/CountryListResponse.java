package app.records;

import java.util.List;

/**
 * The countries offered by the pay-channel sheet's country picker.
 */
public final class CountryListResponse {
    public List<CountryInfo> countries;

    public List<CountryInfo> getCountryList() {
        return countries;
    }
}
