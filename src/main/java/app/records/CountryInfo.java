package app.records;

/**
 * One country of the country picker: its code, name and flag icon URL.
 */
public final class CountryInfo {
    public String code;
    public String name;
    public String icon;
}
