package unique.packagename.registration;

/**
 * One country a number may belong to, as found by RegistrationClient.lookupNumber.
 */
public final class PhoneNumberInfo {

    /** The country's spinner entry, "Name (+code) [ISO]". */
    public final String countryName;
    /** Calling code, e.g. 49. */
    public final int code;
    private final String iso;

    PhoneNumberInfo(String iso, int code) {
        this.iso = iso;
        this.code = code;
        this.countryName = BaseSpinnerAdapter.formatItem(iso, code);
    }

    public String getIso() {
        return iso;
    }

    public int getCode() {
        return code;
    }

    /**
     * The region code of the number, used as the flag file name.
     */
    public String getNormalizedNumber() {
        return iso;
    }

    @Override
    public String toString() {
        return countryName;
    }
}
