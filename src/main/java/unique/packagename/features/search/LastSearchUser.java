/*
 * Remembers the outcome of the latest number search so that a later query for the same phone can
 * reuse it. Synchronized setters record the digits-only phone together with a SIP login or one of
 * the markers "non_vippie_user" and "sip_not_found". getSipNumberFor returns the recorded value
 * only when the normalized query equals that phone.
 */
package unique.packagename.features.search;

import com.jalvatra.util.Log;

import unique.packagename.sip.MediaHandler;

public final class LastSearchUser {
    private String lastPhone;
    /**
     * The SIP number starts as "sip_not_found" and searchInProgress starts true, so any read
     * before the first search sees no match and a pending search.
     */
    private String sipNumber = "sip_not_found";
    private boolean searchInProgress = true;

    private void setSipNumber(String sipNumber) {
        String.format("LastSearchUser: sipNumber changed form %s to %s", this.sipNumber, sipNumber);
        Log.debug();
        this.sipNumber = sipNumber;
    }

    public final synchronized void setNonVippieUser(String phoneNumber) {
        this.lastPhone = digitsOnly(phoneNumber);
        setSipNumber("non_vippie_user");
    }

    public final synchronized void setFoundUser(FoundUser foundUser) {
        // A missing user or login 0 resets the SIP number but leaves lastPhone as it was.
        if (foundUser == null || foundUser.login == 0) {
            setSipNumber("sip_not_found");
            return;
        }
        setSipNumber(String.valueOf(foundUser.login));
        this.lastPhone = digitsOnly(foundUser.phoneNumber);
    }

    public final synchronized String getSipNumberFor(String phoneNumber) {
        return MediaHandler.normalizeNumber(phoneNumber).equals(this.lastPhone) ? this.sipNumber : "sip_not_found";
    }

    public final synchronized boolean isSearchInProgress() {
        new StringBuilder("LastSearchUser: search in progress?: ").append(this.searchInProgress);
        Log.debug();
        return this.searchInProgress;
    }

    public final synchronized void setSearchInProgress(boolean searchInProgress) {
        Log.debug();
        this.searchInProgress = searchInProgress;
    }

    public static String digitsOnly(String number) {
        return number.replaceAll("\\D", "");
    }
}
