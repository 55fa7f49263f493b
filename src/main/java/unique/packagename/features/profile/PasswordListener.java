package unique.packagename.features.profile;

/**
 * Told about the steps and results of the password requests (scp.ashx). The request threads call
 * it from their own threads.
 */
interface PasswordListener {

    void showProgress();

    void hideProgress();

    /** 200 to a new password. */
    void onPasswordSet();

    /** The request could not be sent or read. */
    void onCommunicationError();

    /** 440 to a change. */
    void onWrongPassword();

    /** 200 to a change. */
    void onPasswordChanged();

    /** Any other response. */
    void onUnknownError();

    /** 439 to a change. */
    void onSamePassword();

    /** Whether the account has a password (437) or not (438). */
    void onPasswordState(boolean hasPassword);
}
